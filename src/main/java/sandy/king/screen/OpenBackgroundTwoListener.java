/*
 * Home button of openMenuThree: replaces the scene with a new HomeScene. The stored MainScene
 * reference is not used by onItem.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//副本返回主页按钮监听
final class OpenBackgroundTwoListener implements ItemListener {
    final MainScene mainScene;

    OpenBackgroundTwoListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new HomeScene());
    }
}
