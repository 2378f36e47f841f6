/*
 * Result screen that adds a home panel and a ResultPanel starting from the current level and
 * experience; any press requests exit, and hiding panels hides only the result panel.
 */
package sandy.king.screen;

import sandy.king.battle.BattleResult;
import sandy.king.model2.GameState2;

public final class BattleResultScreen extends BattleScene {
  private ResultPanel panel = null;

  public BattleResultScreen(final BattleResult result) {
    super(57, result);

    addChild(new HomePanel());
    panel = new ResultPanel(result, GameState2.getLevel(), GameState2.getExperience());
    addChild(panel);
  }

  @Override
  public final boolean onPress(final int x, final int y) {

    requestExit();
    return true;
  }

  @Override
  public final void hidePanels() {

    panel.setVisible(false);
  }
}
