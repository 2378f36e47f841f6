/*
 * Builds the battle heads-up overlay: equipment, card and soldier counters along the top left, a
 * battle counter and money display at the top right, three stacked speed buttons at the bottom
 * left and, in battle mode 1, a close button. The equip, card and soldier totals live in static
 * fields, so a new HUD shows the totals of the previous one unless its constructor receives 1. One
 * speed button is shown for the current difficulty, and pressing it shows the next one and sets
 * Difficulty to 2, 3 or back to 1. Each new HUD is published in instance.
 */
package sandy.king.screen;

import sandy.king.Difficulty;
import sandy.king.GameView;
import sandy.king.battle.Battle;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.Widget;

public final class BattleHud extends Container implements ItemListener {
  /**
   * Running totals shared by all HUD instances; each add method copies the label value back here
   * so the next HUD starts from it.
   */
  private static int equipCount = 0;
  private static int cardCount = 0;
  private static int soldierCount = 0;
  /**
   * Set by every constructor call to the most recently built HUD.
   */
  public static BattleHud instance = null;
  private MoneyLabel equipCounter = null;

  private MoneyLabel cardCounter = null;

  private MoneyLabel soldierCounter = null;

  private MoneyLabel battleCounter = null;

  private Button2 speedButton1 = null;
  private Button2 speedButton2 = null;
  private Button2 speedButton3 = null;
  private IconSprite moneyLabel = null;
  private MoneyLabel moneyCounter = null;

  /**
   * Passing 1 starts the equip, card and soldier totals from zero; any other value keeps the
   * totals left by earlier HUDs.
   */
  public BattleHud(final int i) {
    super(64, true, true);
    instance = this;
    if (i == 1) {
      equipCount = 0;
      cardCount = 0;
      soldierCount = 0;
    }

    final IconSprite icon1 = new IconSprite(GraphicsUtil.loadSprite("equip icon"));
    icon1.offsetX = 0;
    icon1.offsetY = 0;
    addChild(icon1);
    equipCounter = new MoneyLabel(equipCount);
    // Each counter sits just right of its icon and 8 pixels lower; icons are 70 pixels apart, so
    // they start at x 0, 70 and 140.
    equipCounter.offsetX = icon1.offsetX + icon1.getWidth() + 0;
    equipCounter.offsetY = icon1.offsetY + 8;
    addChild(equipCounter);

    final IconSprite icon2 = new IconSprite(GraphicsUtil.loadSprite("卡牌icon"));
    icon2.offsetX = icon1.offsetX + 70;
    icon2.offsetY = 0;
    addChild(icon2);
    cardCounter = new MoneyLabel(cardCount);
    cardCounter.offsetX = icon2.offsetX + icon2.getWidth() + 0;
    cardCounter.offsetY = icon2.offsetY + 8;
    addChild(cardCounter);

    final IconSprite icon3 = new IconSprite(GraphicsUtil.loadSprite("兵符icon"));
    icon3.offsetX = icon2.offsetX + 70;
    icon3.offsetY = 0;
    addChild(icon3);

    soldierCounter = new MoneyLabel(soldierCount);
    soldierCounter.offsetX = icon3.offsetX + icon3.getWidth() + 0;
    soldierCounter.offsetY = icon3.offsetY + 8;
    addChild(soldierCounter);

    final IconSprite icon4 = new IconSprite(GraphicsUtil.loadSprite("当前战斗次数"));
    // The battle counter group is anchored 70 pixels from the right edge, with the money icon and
    // money label chained to its right.
    icon4.offsetX = GameView.screenWidth - icon4.getWidth() - 70;
    icon4.offsetY = 0;
    addChild(icon4);

    // Starts at 1 until setBattleCount changes it; the money label starts at 30.
    battleCounter = new MoneyLabel(1);
    battleCounter.offsetX = icon4.offsetX + icon4.getWidth();
    battleCounter.offsetY = 8;
    addChild(battleCounter);

    moneyLabel = new IconSprite(GraphicsUtil.loadSprite("money_/"));
    moneyLabel.offsetX = battleCounter.offsetX + battleCounter.getWidth();
    moneyLabel.offsetY = 3;
    addChild(moneyLabel);

    moneyCounter = new MoneyLabel(30);
    moneyCounter.offsetX = moneyLabel.offsetX + moneyLabel.getWidth() - 10;
    moneyCounter.offsetY = 8;
    addChild(moneyCounter);

    // The three speed buttons share one bottom-left position and are told apart only by which one
    // is visible.
    speedButton1 = new Button2(GraphicsUtil.loadSprite("加速1"));
    speedButton1.offsetX = 0;
    speedButton1.offsetY = GameView.screenHeight - speedButton1.getHeight();
    speedButton1.setListener(this);
    addChild(speedButton1);

    speedButton2 = new Button2(GraphicsUtil.loadSprite("加速2"));
    speedButton2.offsetX = 0;
    speedButton2.offsetY = GameView.screenHeight - speedButton2.getHeight();
    speedButton2.setListener(this);
    addChild(speedButton2);

    speedButton3 = new Button2(GraphicsUtil.loadSprite("加速3"));
    speedButton3.offsetX = 0;
    speedButton3.offsetY = GameView.screenHeight - speedButton3.getHeight();
    speedButton3.setListener(this);
    addChild(speedButton3);

    // The close button exists only when Battle reports mode 1; its press goes to HudExitListener.
    if (Battle.getMode() == 1) {
      final Button2 closeButton = new Button2(GraphicsUtil.loadSprite("观战关闭"));
      closeButton.offsetX = GameView.screenWidth - closeButton.getWidth() - 3;
      closeButton.offsetY = GameView.screenHeight - closeButton.getHeight() - 3;
      closeButton.setListener(new HudExitListener(this));
      addChild(closeButton);
    }
    // Shows the button matching the current difficulty; for any value other than 1, 2 or 3 no
    // visibility is set here.
    switch (Difficulty.getDifficulty()) {
      case 1:
        speedButton1.setVisible(true);
        speedButton2.setVisible(false);
        speedButton3.setVisible(false);
        break;
      case 2:
        speedButton1.setVisible(false);
        speedButton2.setVisible(true);
        speedButton3.setVisible(false);
        break;
      case 3:
        speedButton1.setVisible(false);
        speedButton2.setVisible(false);
        speedButton3.setVisible(true);
        break;
      default:
        break;
    }
  }

  /**
   * Adds value to the soldier label, negative values included, and stores the result in the static
   * total.
   */
  public final void addSoldiers(final int value) {

    soldierCounter.setValue(soldierCounter.getValue() + value);
    soldierCount = soldierCounter.getValue();
  }

  @Override
  public final void onItem(final Widget widget) {

    // Cycles 1 to 2 to 3 and back to 1: the pressed button hides, the next one shows and
    // Difficulty takes the next value. Widgets other than the three speed buttons are ignored.
    if (widget == speedButton1) {
      speedButton2.setVisible(true);
      speedButton1.setVisible(false);
      speedButton3.setVisible(false);
      Difficulty.setDifficulty(2);
    } else if (widget == speedButton2) {
      speedButton3.setVisible(true);
      speedButton1.setVisible(false);
      speedButton2.setVisible(false);
      Difficulty.setDifficulty(3);
    } else if (widget == speedButton3) {
      speedButton1.setVisible(true);
      speedButton2.setVisible(false);
      speedButton3.setVisible(false);
      Difficulty.setDifficulty(1);
    }
  }

  public final void setBattleCount(final int i) {

    battleCounter.setValue(i);
  }

  /**
   * Adds one to the equip label and saves it to the static total; addCard does the same for cards.
   */
  public final void addEquip() {

    equipCounter.setValue(equipCounter.getValue() + 1);
    equipCount = equipCounter.getValue();
  }

  @Override
  public final void refresh() {

    // After the children refresh, the money icon and label are re-chained to battleCounter's
    // current width, since a new battle count can change that width.
    super.refresh();
    if (moneyLabel != null) {
      moneyLabel.offsetX = battleCounter.offsetX + battleCounter.getWidth();
    }
    if (moneyCounter != null) {
      moneyCounter.offsetX = moneyLabel.offsetX + moneyLabel.getWidth() - 10;
    }
  }

  public final void addCard() {

    cardCounter.setValue(cardCounter.getValue() + 1);
    cardCount = cardCounter.getValue();
  }
}
