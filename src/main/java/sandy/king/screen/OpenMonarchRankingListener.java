/*
 * Opens MonarchRankingScreen if GameState2.monarchRanks already holds entries. When the list is
 * empty it calls RequestSender.sendRankList(5) instead and does not switch scenes on this tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

//君主监听
final class OpenMonarchRankingListener implements ItemListener {
    final MainScene mainScene;

    OpenMonarchRankingListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GameState2.monarchRanks.size() > 0) {
            GraphicsUtil.replaceScene(new MonarchRankingScreen());
        } else {
            RequestSender.sendRankList(5);
        }
    }
}
