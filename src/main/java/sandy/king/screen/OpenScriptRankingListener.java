/*
 * Opens ScriptRankingScreen if GameState2.scriptRanks already holds entries. When the list is
 * empty it calls RequestSender.sendRankList(3) instead and does not switch scenes on this tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

//副本监听
final class OpenScriptRankingListener implements ItemListener {
    final MainScene mainScene;

    OpenScriptRankingListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GameState2.scriptRanks.size() > 0) {
            GraphicsUtil.replaceScene(new ScriptRankingScreen());
        } else {
            RequestSender.sendRankList(3);
        }
    }
}
