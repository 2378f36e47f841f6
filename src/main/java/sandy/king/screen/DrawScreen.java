/*
 * Lottery screen that spends friendship points on one or ten draws. The constructor lays out the
 * artwork, two long-hold buttons with this screen as their listener, and two labels: one for the
 * friendship total and one for that total divided by 100. onItem checks the balance against 100 or
 * 1000 before calling RequestSender.sendLottery. refresh keeps the labels in step with
 * GameState2.friendship. The static instance points at the screen from construction until release.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.model2.GameState2;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.Widget;

public final class DrawScreen extends DialogFrame implements ItemListener
{
    /**
     * Set in the constructor and cleared in release, so it is null once the screen has been
     * released.
     */
    public static DrawScreen instance = null;

    private Button2 drawOneButton = null;
    private Button2 drawTenButton = null;
    private IconSprite powerSprite = null;
    /**
     * Last friendship value shown on the labels; refresh compares against it so the labels are
     * rewritten only when the balance moves.
     */
    private int power = 0;
    private MoneyLabel powerLabel = null;
    private MoneyLabel ratioLabel = null;

    public DrawScreen()
    {
        super(62, GraphicsUtil.loadSprite("势力值抽奖文字"));
        instance = this;
        IconSprite awardIcon = new IconSprite(GraphicsUtil.createSprite("map_award.png"));
        awardIcon.offsetY = 215;
        addChild(awardIcon);
        powerSprite = new IconSprite(GraphicsUtil.createSprite("map_shili.png"));
        // Centres the sprite horizontally: its left edge is centerX minus half its width.
        powerSprite.offsetX = GameView.centerX - powerSprite.getWidth() / 2;
        powerSprite.offsetY = 265;
        addChild(powerSprite);
        drawOneButton = new Button2(GraphicsUtil.loadSprite("抽一次文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        // The two draw buttons sit 120 pixels left and right of centre, both at y 625.
        drawOneButton.offsetX = GameView.centerX - 120 - drawOneButton.getWidth() / 2;
        drawOneButton.offsetY = 625;
        drawOneButton.setLongHold();
        drawOneButton.setListener(this);
        addChild(drawOneButton);
        drawTenButton = new Button2(GraphicsUtil.loadSprite("抽十次文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        drawTenButton.offsetX = GameView.centerX + 120 - drawTenButton.getWidth() / 2;
        drawTenButton.offsetY = 625;
        drawTenButton.setLongHold();
        drawTenButton.setListener(this);
        addChild(drawTenButton);
        power = GameState2.friendship;
        if (powerLabel != null) 
        {
            removeChild(powerLabel);
            powerLabel.release();
        }
        if (ratioLabel != null) 
        {
            removeChild(ratioLabel);
            ratioLabel.release();
        }
        powerLabel = new MoneyLabel(power);
        powerLabel.offsetX = 311;
        powerLabel.offsetY = 410;
        addChild(powerLabel);
        // Integer division drops the remainder, e.g. a balance of 2350 shows 23, in step with the
        // 100-point threshold for a single draw in onItem.
        ratioLabel = new MoneyLabel(power/100);
        // Centred on x 280 using the label's measured width.
        ratioLabel.offsetX = 280 - ratioLabel.getWidth() / 2;
        ratioLabel.offsetY = 452;
        addChild(ratioLabel);
    }

    @Override
    public final void release()
    {
        // The static reference is cleared after the frame's own release so it no longer points at
        // a released screen.
        super.release();
        instance = null;
    }

    @Override
    public final void onItem(Widget who)
    {
        // Buttons are matched by identity; a widget that is neither button does nothing.
        if (drawOneButton == who)
        {
            // A single draw needs at least 100; e.g. a balance of 99 shows the message and sends
            // nothing.
            if (GameState2.friendship < 100)
            {
                GameView.showMessage("势力值不足!");
            }
            else
            {
                // The balance is not reduced here. The new value is picked up by refresh once
                // friendship changes.
                RequestSender.sendLottery(1, 1);
            }
        }
        else
        {
            if (drawTenButton == who)
            {
                // Ten draws need at least 1000, ten times the single-draw threshold.
                if (GameState2.friendship < 1000)
                {
                    GameView.showMessage("势力值不足!");
                }
                else
                {
                    // The second argument is the draw count (1 or 10); the first is 1 for both
                    // buttons.
                    RequestSender.sendLottery(1, 10);
                }
            }
        }
    }

    @Override
    public final void onBack()
    {
        // Back builds a fresh ShopScreen, the screen whose draw button opens this one.
        GraphicsUtil.replaceScene(new ShopScreen());
    }

    @Override
    public final void refresh()
    {
        // After the frame's own refresh, the labels change only when the balance differs from the
        // last shown value; e.g. a change from 500 to 400 sets them to 400 and 4.
        super.refresh();
        if (this.power != GameState2.friendship && this.power != GameState2.friendship) 
        {
            power = GameState2.friendship;
            powerLabel.setValue(power);
            ratioLabel.setValue(power/100);
        }
    }

    /**
     * Hides the power sprite, both draw buttons and the two labels without removing them, so
     * showButtons can restore the same widgets.
     */
    public final void hideButtons()
    {
        powerSprite.setVisible(false);
        drawOneButton.setVisible(false);
        drawTenButton.setVisible(false);
        if (powerLabel != null)
        {
            powerLabel.setVisible(false);
        }
        if (ratioLabel != null)
        {
            ratioLabel.setVisible(false);
        }
    }

    /**
     * Counterpart of hideButtons; the labels are null-checked the same way.
     */
    public final void showButtons()
    {
        powerSprite.setVisible(true);
        drawOneButton.setVisible(true);
        drawTenButton.setVisible(true);
        if (powerLabel != null)
        {
            powerLabel.setVisible(true);
        }
        if (ratioLabel != null)
        {
            ratioLabel.setVisible(true);
        }
    }
}
