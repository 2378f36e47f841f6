/*
 * Replaces the current scene with a new DeleteAllyScreen when slot 1 of the friends bar is
 * pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//删除好友监听
final class OpenDeleteAllyListener implements ItemListener {
    final MainScene mainScene;

    OpenDeleteAllyListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new DeleteAllyScreen());
    }
}
