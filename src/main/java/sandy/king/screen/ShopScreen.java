/*
 * Shop menu with six image buttons in two columns of three. Each button has a caption sprite below
 * it, and all six report to this screen's onItem. The recruit, draw and recharge buttons switch to
 * ExchangeScreen, DrawScreen and RechargeScreen. The action, general and ally buttons instead open
 * a ConfirmDialog whose listener sends the purchase and destroys the dialog. Back returns to
 * HomeScene.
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
import sandy.king.ui.Widget;

public final class ShopScreen extends DialogFrame implements ItemListener
{
    private Button2 actionButton = null;
    private Button2 generalButton = null;
    private Button2 allyButton = null;
    private Button2 drawButton = null;
    private Button2 recruitButton = null;
    private Button2 rechargeButton = null;

    public ShopScreen()
    {
        super(19, GraphicsUtil.loadSprite("商城文字"));
        IconSprite bg = new IconSprite(GraphicsUtil.createSprite("shopbg.png"));
        bg.offsetY = 215;
        addChild(bg);
        // Left column: centred 100 pixels left of screen centre, at y 230, 372 and 510.
        this.actionButton = new Button2(GraphicsUtil.loadSprite("mall_行动力1"), GraphicsUtil.loadSprite("mall_行动力2"));
        this.actionButton.offsetX = GameView.centerX - 100 - this.actionButton.getWidth() / 2;
        this.actionButton.offsetY = 230;
        this.actionButton.setListener(this);
        addChild(this.actionButton);
        IconSprite captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption行动力"));
        // Each caption is centred under its button, 85 pixels below the button's top.
        captionSprite.offsetX = this.actionButton.offsetX + this.actionButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.actionButton.offsetY + 85;
        addChild(captionSprite);
        this.generalButton = new Button2(GraphicsUtil.loadSprite("mall_武将1"), GraphicsUtil.loadSprite("mall_武将2"));
        this.generalButton.offsetX = GameView.centerX - 100 - this.generalButton.getWidth() / 2;
        this.generalButton.offsetY = 372;
        this.generalButton.setListener(this);
        addChild(this.generalButton);
        captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption武将"));
        captionSprite.offsetX = this.generalButton.offsetX + this.generalButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.generalButton.offsetY + 85;
        addChild(captionSprite);
        this.allyButton = new Button2(GraphicsUtil.loadSprite("mall_同盟1"), GraphicsUtil.loadSprite("mall_同盟2"));
        this.allyButton.offsetX = GameView.centerX - 100 - this.allyButton.getWidth() / 2;
        this.allyButton.offsetY = 510;
        this.allyButton.setListener(this);
        addChild(this.allyButton);
        captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption同盟"));
        captionSprite.offsetX = this.allyButton.offsetX + this.allyButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.allyButton.offsetY + 85;
        addChild(captionSprite);
        this.drawButton = new Button2(GraphicsUtil.loadSprite("mall_抽奖1"), GraphicsUtil.loadSprite("mall_抽奖2"));
        // The right column mirrors the left, 100 pixels right of centre, on the same rows.
        this.drawButton.offsetX = GameView.centerX + 100 - this.drawButton.getWidth() / 2;
        this.drawButton.offsetY = 230;
        this.drawButton.setListener(this);
        addChild(this.drawButton);
        captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption抽奖"));
        captionSprite.offsetX = this.drawButton.offsetX + this.drawButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.drawButton.offsetY + 85;
        addChild(captionSprite);
        this.recruitButton = new Button2(GraphicsUtil.loadSprite("mall_招兵1"), GraphicsUtil.loadSprite("mall_招兵2"));
        this.recruitButton.offsetX = GameView.centerX + 100 - this.recruitButton.getWidth() / 2;
        this.recruitButton.offsetY = 372;
        this.recruitButton.setListener(this);
        addChild(this.recruitButton);
        captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption招兵"));
        captionSprite.offsetX = this.recruitButton.offsetX + this.recruitButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.recruitButton.offsetY + 85;
        addChild(captionSprite);
        this.rechargeButton = new Button2(GraphicsUtil.loadSprite("mall_充值1"), GraphicsUtil.loadSprite("mall_充值2"));
        this.rechargeButton.offsetX = GameView.centerX + 100 - this.rechargeButton.getWidth() / 2;
        this.rechargeButton.offsetY = 510;
        this.rechargeButton.setListener(this);
        addChild(this.rechargeButton);
        captionSprite = new IconSprite(GraphicsUtil.loadSprite("mall_caption充值"));
        captionSprite.offsetX = this.rechargeButton.offsetX + this.rechargeButton.getWidth() / 2 - captionSprite.getWidth() / 2;
        captionSprite.offsetY = this.rechargeButton.offsetY + 85;
        addChild(captionSprite);
        IconSprite advText = new IconSprite(GraphicsUtil.createSprite("advText.png"));
        // Centred, then nudged 2 pixels to the right.
        advText.offsetX = GameView.centerX - advText.getWidth() / 2 + 2;
        advText.offsetY = 641;
        addChild(advText);
        MainScene.instance.openMenuFour();
    }

    @Override
    public final void onItem(Widget who)
    {
        // Buttons are compared by identity; the scene-switching buttons are checked first, and a
        // widget that matches none does nothing.
        if (who == this.recruitButton) 
        {
            GraphicsUtil.replaceScene(new ExchangeScreen());
        }
        else if (who == this.drawButton) 
        {
            GraphicsUtil.replaceScene(new DrawScreen());
        }
        else 
        {
            if (who == this.actionButton) 
            {
                // When power is already at or above maxPower, a message is shown instead of the
                // dialog.
                if (GameState2.power >= GameState2.maxPower) 
                {
                    GameView.showMessage("当前行动力已满！");
                }
                else 
                {
                    // The price is read from GameState2.powerPrice at the moment of tapping. The
                    // amount of 200 is fixed text.
                    final ConfirmDialog dialog = new ConfirmDialog("购买200点行动力需花费" + GameState2.powerPrice + "金币", true, true);
                    // The dialog is centred on screen from its measured size; the general and ally
                    // dialogs use the same placement.
                    dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                    dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                    // The listener keeps the dialog so it can destroy it after sending.
                    dialog.setListener(new ConfirmBuyListener2(dialog));
                    dialog.show();
                }
            }
            else if (who == this.generalButton) 
            {
                // This text is fixed, with no value read from GameState2, unlike the power dialog.
                final ConfirmDialog dialog = new ConfirmDialog("购买5个武将携带上限共花费50金币", true, true);
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                // BuyGeneralsListener receives this screen as well as the dialog;
                // BuyFriendListener below is built the same way.
                dialog.setListener(new BuyGeneralsListener(this, dialog));
                dialog.show();
            }
            else if (who == this.allyButton) 
            {
                final ConfirmDialog dialog = new ConfirmDialog("购买5个同盟上限共花费50金币", true, true);
                dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
                dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
                dialog.setListener(new BuyFriendListener(this, dialog));
                dialog.show();
            }
            else if (who == this.rechargeButton) 
            {
                GraphicsUtil.replaceScene(new RechargeScreen());
            }
        }
    }

    @Override
    public final void onBack()
    {
        GraphicsUtil.replaceScene(new HomeScene());
    }
}
