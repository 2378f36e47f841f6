/*
 * Exchange dialog that shows the player's gem count, the same count divided by 30, and two
 * long-hold buy buttons. Pressing a button checks GameState2.gems against 30 or 250. If the
 * balance is too low, it shows a shortage message; otherwise it opens a centered ConfirmDialog
 * whose listener sends the one- or ten-exchange request. refresh() resets both labels only when
 * the gem balance differs from the cached value. The static instance points at this screen from
 * construction until release().
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ListCell;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.Widget;

/**
 * 兑换界面
 */
public final class ExchangeScreen extends DialogFrame implements ItemListener {
  /**
   * Set in the constructor and cleared in release(), so it is null whenever no exchange screen is
   * live.
   */
  public static ExchangeScreen instance = null;
  private IconSprite coinIcon = null;
  private Button2 buyLeftButton = null, buyRightButton = null;
  /**
   * Last gem count shown on the labels; refresh compares GameState2.gems against it to skip
   * redundant label updates.
   */
  private int coins = 0;
  private MoneyLabel coinsLabel = null, coinsRateLabel = null;
  private ListCell[] items = null;

  public ExchangeScreen() {
    super(50, GraphicsUtil.loadSprite(""));
    instance = this;
    IconSprite s_background = new IconSprite(GraphicsUtil.createSprite("map_award.png"));
    s_background.offsetY = 215;
    addChild(s_background);
    coinIcon = new IconSprite(GraphicsUtil.createSprite("map_jinbi.png"));
    coinIcon.offsetX = GameView.centerX - coinIcon.getWidth() / 2;
    coinIcon.offsetY = 265;
    addChild(coinIcon);
    buyLeftButton = new Button2(GraphicsUtil.loadSprite(""),
        GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
    buyLeftButton.offsetX = GameView.centerX - 120 - buyLeftButton.getWidth() / 2;
    buyLeftButton.offsetY = 625;
    buyLeftButton.setLongHold();
    buyLeftButton.setListener(this);
    addChild(buyLeftButton);
    buyRightButton = new Button2(GraphicsUtil.loadSprite(""),
        GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
    buyRightButton.offsetX = GameView.centerX + 120 - buyRightButton.getWidth() / 2;
    buyRightButton.offsetY = 625;
    buyRightButton.setLongHold();
    buyRightButton.setListener(this);
    addChild(buyRightButton);
    coins = GameState2.gems;
    coinsLabel = new MoneyLabel(coins);
    coinsLabel.offsetX = 280;
    coinsLabel.offsetY = 404;
    addChild(coinsLabel);
    // Shows how many 30-gem units the balance covers, using integer division: 95 gems gives 3, and
    // 29 gives 0.
    coinsRateLabel = new MoneyLabel(coins / 30);
    coinsRateLabel.offsetX = 280 - coinsRateLabel.getWidth() / 2;
    coinsRateLabel.offsetY = 430;
    addChild(coinsRateLabel);
  }

  @Override
  public void release() {
    super.release();
    instance = null;
  }

  @Override
  public void onItem(Widget w_item) {
    if (buyLeftButton == w_item) {
      // Thirty gems is the threshold checked before the single-exchange dialog opens; the request
      // itself is sent later by ExchangeOneListener when the dialog is confirmed.
      if (GameState2.gems < 30) {
        GameView.showMessage("金币不足,请到商城兑换金币!");
      } else {
        // The dialog is centered on screen, and the listener keeps a reference to it so the dialog
        // can destroy itself after the request is sent.
        final ConfirmDialog c_dialog = new ConfirmDialog("", true, true);
        c_dialog.offsetX = GameView.centerX - c_dialog.getWidth() / 2;
        c_dialog.offsetY = GameView.centerY - c_dialog.getHeight() / 2;
        c_dialog.setListener(new ExchangeOneListener(this, c_dialog));
        c_dialog.show();
      }
    } else if (buyRightButton == w_item) {
      // The ten-exchange button checks for at least 250 gems before opening its dialog.
      if (GameState2.gems < 250) {
        GameView.showMessage("金币不足,请到商城兑换金币!");
      } else {
        final ConfirmDialog c_dialog = new ConfirmDialog("", true, true);
        c_dialog.offsetX = GameView.centerX - c_dialog.getWidth() / 2;
        c_dialog.offsetY = GameView.centerY - c_dialog.getHeight() / 2;
        c_dialog.setListener(new ExchangeTenListener(this, c_dialog));
        c_dialog.show();
      }
    }
  }

  @Override
  public void onBack() {
    GraphicsUtil.replaceScene(new ShopScreen());
  }

  @Override
  public void refresh() {
    super.refresh();
    // Both labels are reset only when the balance has changed, and the rate label is recomputed
    // with the same divide-by-30.
    if (coins != GameState2.gems) {
      coins = GameState2.gems;
      coinsLabel.setValue(coins);
      coinsRateLabel.setValue(coins / 30);
    }
  }

  /**
   * Paired with showButtons; both toggle the same five widgets, the coin icon, both buttons and
   * both labels.
   */
  public void hideButtons() {
    coinIcon.setVisible(false);
    buyLeftButton.setVisible(false);
    buyRightButton.setVisible(false);
    if (coinsLabel != null) {
      coinsLabel.setVisible(false);
    }
    if (coinsRateLabel != null) {
      coinsRateLabel.setVisible(false);
    }
  }

  public void showButtons() {
    coinIcon.setVisible(true);
    buyLeftButton.setVisible(true);
    buyRightButton.setVisible(true);
    if (coinsLabel != null) {
      coinsLabel.setVisible(true);
    }
    if (coinsRateLabel != null) {
      coinsRateLabel.setVisible(true);
    }
  }
}
