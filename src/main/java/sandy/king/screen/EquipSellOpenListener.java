/*
 * Handles a click by ignoring the clicked widget and replacing the current scene with a newly
 * built EquipSellScreen.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class EquipSellOpenListener implements ItemListener {

    final MainScene scene;

    EquipSellOpenListener(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onItem(Widget item) {
        GraphicsUtil.replaceScene(new EquipSellScreen());
    }
}
