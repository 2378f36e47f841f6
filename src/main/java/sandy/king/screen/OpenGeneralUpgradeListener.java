/*
 * Clears GeneralUpgradeScreen's static selection before constructing a new GeneralUpgradeScreen
 * and switching to it, so the clearing always precedes construction.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//升级按钮监听
final class OpenGeneralUpgradeListener implements ItemListener {
    final MainScene mainScene;

    OpenGeneralUpgradeListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GeneralUpgradeScreen.clearSelection();
        GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
    }
}
