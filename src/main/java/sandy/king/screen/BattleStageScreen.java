/*
 * Shows a stage battle's results and rewinds the side menu to values before the battle, so the
 * panels can animate from there. It works out the level and experience held before the gain, feeds
 * them to ResultPanel, and shows an AttributePanel when the result carries rewards. Touches then
 * step through an optional level-up RewardPanel before asking BattleScene to exit.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.battle.BattleResult;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.ProgressBar2;
import sandy.king.ui.Widget;

public final class BattleStageScreen extends BattleScene implements ItemListener {
  private AttributePanel attributePanel = null;
  private ResultPanel resultPanel = null;
  private RewardPanel rewardPanel = null;
  private int stageLevel = 0;
  private int stageOffset = 0;
  private boolean rewardShown = false;
  private boolean hasNextLevel = false;
  private Button2 attributeButton = null;

  public BattleStageScreen(final BattleResult result) {
    super(56, result);

    final MoneyLabel label = this.getSideMenu().getGoldLabel();
    // The side menu's gold drops by the result's gold and its power bar rises by the result's
    // damage.
    label.setValue(label.getValue() - result.getGold());

    final ProgressBar2 bar = this.getSideMenu().getPowerBar();
    bar.setValue(bar.getValue() + result.getDamage());

    // Roll the gained experience back to the level and experience held before the battle
    int exp = result.getKills();
    int level = GameState2.getLevel();
    int level2 = GameState2.getExperience();
    // For 50 gained at level 5 with 20 experience: 50 > 20, so exp becomes 30, level2 becomes
    // getThreshold(5) and level 4; if that threshold is 100 the loop stops, giving level 4 with 70
    // experience. Equal values skip the loop and leave an offset of 0.
    while (exp > level2) {
      exp -= level2;
      level2 = GameState2.getThreshold(level);
      level--;
    }

    stageLevel = level;
    stageOffset = level2 - exp;

    this.getSideMenu().setLevelAndExp(stageLevel, stageOffset);
    resultPanel = new ResultPanel(result, stageLevel, stageOffset);
    addChild(resultPanel);

    if (result.getRewards().size() > 0) {
      attributePanel = new AttributePanel(result.getRewards());
      attributePanel.offsetX = 0;
      attributePanel.offsetY = 500;
      addChild(attributePanel);
    }

    // True exactly when the loop above stepped down at least one level.
    hasNextLevel = stageLevel < GameState2.getLevel();

    attributeButton =
        new Button2(GraphicsUtil.loadSprite("属性炫耀1"), GraphicsUtil.loadSprite("属性炫耀2"));
    attributeButton.offsetX = GameView.centerX - attributeButton.getWidth() / 2;
    attributeButton.offsetY = 475 - attributeButton.getHeight() / 2;
    attributeButton.setListener(this);
    addChild(attributeButton);
  }

  @Override
  public final void onItem(final Widget widget) {

    // Only the attribute button reacts; it sends an empty chat show request.
    if (attributeButton == widget) {

      RequestSender.sendChatShowEmpty();
    }
  }

  /**
   * The first press swaps the attribute panel (if any) for the reward panel when levels were
   * gained; a later press exits once the relevant panel is visible.
   */
  @Override
  public final boolean onPress(final int x, final int y) {

    if (hasNextLevel) {
      if (!rewardShown) {
        if (attributePanel != null) {
          attributePanel.setVisible(false);
        }
        rewardPanel = new RewardPanel(stageLevel, GameState2.getLevel());
        rewardPanel.offsetX = 0;
        rewardPanel.offsetY = 500;
        addChild(rewardPanel);
        rewardShown = true;
      } else if (rewardPanel.isVisible()) {
        requestExit();
      }
    } else if (attributePanel == null || attributePanel.isVisible()) {
      requestExit();
    }
    return true;
  }

  @Override
  public final void hidePanels() {

    resultPanel.setVisible(false);
    if (attributePanel != null) {
      attributePanel.setVisible(false);
    }

    if (rewardPanel != null) {
      rewardPanel.setVisible(false);
    }
  }
}
