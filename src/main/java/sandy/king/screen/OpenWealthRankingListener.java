/*
 * Opens WealthRankingScreen if GameState2.wealthRanks already holds entries. When the list is
 * empty it calls RequestSender.sendRankList(2) instead and does not switch scenes on this tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

//富豪监听
final class OpenWealthRankingListener implements ItemListener {
    final MainScene mainScene;

    OpenWealthRankingListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GameState2.wealthRanks.size() > 0) {
            GraphicsUtil.replaceScene(new WealthRankingScreen());
        } else {
            RequestSender.sendRankList(2);
        }
    }
}
