/*
 * Opens LegendRankingScreen if GameState2.legendRanks already holds entries. When the list is
 * empty it calls RequestSender.sendRankList(4) instead and does not switch scenes on this tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

//传奇监听
final class OpenLegendRankingListener implements ItemListener {
    final MainScene mainScene;

    OpenLegendRankingListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GameState2.legendRanks.size() > 0) {
            GraphicsUtil.replaceScene(new LegendRankingScreen());
        } else {
            RequestSender.sendRankList(4);
        }
    }
}
