/*
 * Builds the legend leaderboard from GameState2.legendRanks. Every entry except the last becomes a
 * white row with a name and a title sprite, spaced 46 pixels apart from y 244. The last entry is
 * drawn as the player's own row in yellow at y 704, with its rank number, but only when its name
 * equals GameState2.playerName. The title comes from BattleMapScreen.battleTitlesFactionB at index
 * score / 10 - 201, so a score of 2015 maps to index 0 and 2030 to index 2.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.Rank;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.RankLabel;

/**
 * 传奇排行榜界面
 */
public final class LegendRankingScreen extends DialogFrame {
  public LegendRankingScreen() {
    super(89, GraphicsUtil.loadSprite("传奇排行榜文字"));
    IconSprite s_background = new IconSprite(GraphicsUtil.createSprite("ranking.png"));
    s_background.offsetY = 215;
    addChild(s_background);
    for (int i = 0; i < GameState2.legendRanks.size() - 1; i++) {
      Rank r_temp = (Rank) GameState2.legendRanks.elementAt(i);
      DynamicText dt_ranker = new DynamicText(r_temp.getRankName(), 18, 0xFFFFFFFF);
      dt_ranker.offsetX = 110;
      dt_ranker.offsetY = 244 + i * 46 - dt_ranker.getHeight() / 2;
      addChild(dt_ranker);
      IconSprite s_title = new IconSprite(GraphicsUtil.loadSprite(BattleMapScreen.battleTitlesFactionB[r_temp.getRankScore() / 10 - 201]));
      s_title.offsetX = 260;
      s_title.offsetY = 244 + i * 46 - s_title.getHeight() / 2;
      addChild(s_title);
    }
    // elementAt(size() - 1) needs a non-empty list; if legendRanks is empty, this line throws.
    Rank r_me = (Rank) GameState2.legendRanks.elementAt(GameState2.legendRanks.size() - 1);
    if (GameState2.playerName.equals(r_me.getRankName())) {
      RankLabel l_number = new RankLabel(r_me.getRankId());
      l_number.offsetX = 45 - l_number.getWidth() / 2;
      l_number.offsetY = 704 - l_number.getHeight() / 2 + 6;
      addChild(l_number);
      DynamicText dt_ranker = new DynamicText(r_me.getRankName(), 18, 0xFFF5D500);
      dt_ranker.offsetX = 110;
      dt_ranker.offsetY = 704 - dt_ranker.getHeight() / 2;
      addChild(dt_ranker);
      IconSprite s_title = new IconSprite(GraphicsUtil.loadSprite(BattleMapScreen.battleTitlesFactionB[r_me.getRankScore() / 10 - 201]));
      s_title.offsetX = 260;
      s_title.offsetY = 704 - s_title.getHeight() / 2;
      addChild(s_title);
    }
  }

  @Override
  public void onBack() {
    GraphicsUtil.replaceScene(new HomeScene());
  }
}
