/*
 * Replaces the current scene with a new RechargeScreen when slot 0 of the bar built by
 * openMenuFour is pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//充值按钮监听
final class OpenRechargeListener implements ItemListener {
    final MainScene mainScene;

    OpenRechargeListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new RechargeScreen());
    }
}
