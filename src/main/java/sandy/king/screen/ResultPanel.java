/*
 * Shows a battle's outcome, a name, gold and experience, then animates the experience bar up to
 * the player's current level and experience. The constructor takes a starting level and experience
 * in playtime and gold, and each refresh compares that level with GameState2's level, filling and
 * resetting the bar once per level gained.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.battle.BattleResult;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState2;
import sandy.king.ui.Container;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ProgressBar2;

public final class ResultPanel extends Container {
  private DynamicText levelLabel = null;
  private int maxLevel = 0;
  private int level = 0;
  private ProgressBar2 expBar;

  public ResultPanel(final BattleResult result, final int playtime, final int gold) {
    super(72, true, false);
    Sprite sprite;
    // Result type 1 selects the victory text; any other value selects the defeat text.
    if (result.getResultType() == 1) {
      sprite = GraphicsUtil.loadSprite("战斗胜利结算文字");
    } else {
      sprite = GraphicsUtil.loadSprite("战斗失败结算文字");
    }
    final IconSprite icon = new IconSprite(sprite);
    icon.offsetX = GameView.centerX - icon.getWidth() / 2;
    icon.offsetY = 225;
    addChild(icon);

    // The name comes from the CarbonData whose id matches getTurns, with a fixed fallback when
    // none is found.
    final CarbonData data = CarbonData.findById(result.getTurns());

    String name = "未知人物";

    if (null != data) {
      name = data.getName();
    }
    final DynamicText text1 = new DynamicText(name, 20, -1);
    text1.offsetX = 115;
    text1.offsetY = 315;
    addChild(text1);

    final DynamicText label = new DynamicText("获得铜币 " + result.getGold(), 20, -1);
    label.offsetX = 147;
    label.offsetY = 346;
    addChild(label);

    final DynamicText label2 = new DynamicText("获得经验 " + result.getKills(), 20, -1);
    label2.offsetX = 147;
    label2.offsetY = 374;
    addChild(label2);

    levelLabel = new DynamicText("Lv" + playtime, 20, -1);
    levelLabel.offsetX = 100;
    levelLabel.offsetY = 406;
    addChild(levelLabel);

    expBar =
        new ProgressBar2(
            GraphicsUtil.loadSprite("升级经验条2"), GraphicsUtil.loadSprite("升级经验条1"));
    expBar.offsetX = GameView.centerX - expBar.getWidth() / 2;
    expBar.offsetY = 415;
    // The maximum is the threshold for the next level, so a level-4 start uses getThreshold(5).
    expBar.setMaximum(GameState2.getThreshold(playtime + 1));
    expBar.setValue(gold);
    addChild(expBar);

    level = playtime;
  }

  @Override
  public final void draw(final GL10 gl, final int x, final int y) {

    // Dims a fixed area behind the text before the children are drawn over it.
    GraphicsUtil.drawFadeQuad(gl, 0.4f, 54, 300, 372, 153);
    super.draw(gl, x, y);
  }

  @Override
  public final void refresh() {

    super.refresh();
    maxLevel = GameState2.getLevel();
    // Fill the bar once per level gained, then settle on the current experience
    if (maxLevel > level) {
      // Starting at level 4 with state level 5, the bar fills to its maximum; once settled it
      // shows level 5, empties and takes getThreshold(6), and the next branch then targets the
      // current experience.
      expBar.setTarget(expBar.getMaximum());
      if (expBar.isSettled()) {
        level++;
        levelLabel.setText("LV " + level);
        expBar.setValue(0);
        expBar.setMaximum(GameState2.getThreshold(level + 1));
      }
    } else if (maxLevel == level) {
      expBar.setMaximum(GameState2.getThreshold(GameState2.getLevel() + 1));
      expBar.setTarget(GameState2.getExperience());
    }
  }
}
