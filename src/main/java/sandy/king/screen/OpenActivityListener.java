/*
 * Replaces the current scene with a new ActivityScreen when the activity button in slot 3 of the
 * campaign bar is pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//活动按钮监听
final class OpenActivityListener implements ItemListener {
    final MainScene mainScene;

    OpenActivityListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new ActivityScreen());
    }
}
