/*
 * Replaces the current scene with a new HistoryListView when slot 1 of the campaign bar is
 * pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//传奇按钮监听
final class OpenHistoryListener implements ItemListener {
    final MainScene mainScene;

    OpenHistoryListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new HistoryListView());
    }
}
