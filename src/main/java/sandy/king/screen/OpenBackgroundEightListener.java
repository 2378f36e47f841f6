/*
 * Home button of openMenuOne: replaces the scene with a new HomeScene. The stored MainScene
 * reference is not used by onItem.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//培养主页按钮监听
final class OpenBackgroundEightListener implements ItemListener {
    final MainScene mainScene;

    OpenBackgroundEightListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new HomeScene());
    }
}
