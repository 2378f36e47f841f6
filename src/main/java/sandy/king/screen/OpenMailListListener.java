/*
 * Replaces the current scene with a new MailListScene when slot 4 of the friends and mail bar is
 * pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//收信监听
final class OpenMailListListener implements ItemListener {
    final MainScene mainScene;

    OpenMailListListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new MailListScene());
    }
}
