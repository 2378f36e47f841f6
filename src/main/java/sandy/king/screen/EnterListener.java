/*
 * Controls entry to the 八阵图 mode from slot 4 of the campaign bar. Below level 30 it only shows a
 * message; otherwise it opens KingdomSelectView or the dungeon for GameState2.chapterC.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.GameState2;
import sandy.king.ui.Widget;

//进入八阵图监听
final class EnterListener implements ItemListener {
    final MainScene mainScene;

    EnterListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GameState2.level < 30) {
            GameView.showMessage("需君主等级30才能进入！");
        } else if ((GameState2.chapterC == 0) || (GameState2.stageC == 0) || ((GameState2.stageC % 10 - 1 == 0))) {
            GraphicsUtil.replaceScene(new KingdomSelectView());
        } else {
            BigCarbonData dungeon = BigCarbonData.findById(GameState2.chapterC);
            GraphicsUtil.replaceScene(new DungeonEvent(dungeon));
        }
    }
}
