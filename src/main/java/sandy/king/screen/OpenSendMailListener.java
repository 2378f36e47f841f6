/*
 * Replaces the current scene with a new SendMailScreen when slot 3 of the friends and mail bar is
 * pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//写信监听
final class OpenSendMailListener implements ItemListener {
    final MainScene mainScene;

    OpenSendMailListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new SendMailScreen());
    }
}
