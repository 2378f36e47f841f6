/*
 * Builds the home screen's top status bar: player name, country icon, level, experience bar with
 * percent, power bar with current/max power and regen timer, gems, gold, scrolling text and a mail
 * button with an unread badge. The constructor stores itself in the static instance, and release
 * clears it. Each refresh moves bars and labels toward GameState2 values and plays level-ups one
 * level at a time. A press inside the bar opens a LevelTooltip in MainScene.overlay. Release or
 * resetTouch fades that tooltip out.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.MoneyLabel;
import sandy.king.ui.ProgressBar2;
import sandy.king.ui.ScrollingText;
import sandy.king.ui.TimeLabel;
import sandy.king.ui.TimerDisplay;

public final class HomePanel extends Container {

    public static HomePanel instance = null;

    private DynamicText nameText = null;

    private MoneyLabel levelLabel = null;
    private ProgressBar2 expBar = null;
    private ProgressBar2 powerBar = null;
    private MoneyLabel treasureLabel = null;
    private MoneyLabel goldLabel = null;
    private TimerDisplay powerTimer = null;
    /**
     * currentLevel is read from GameState2 on each refresh. shownLevel is the level on screen and
     * lags behind while a level-up is being played.
     */
    private int currentLevel = 0;
    private int shownLevel = 0;
    private MoneyLabel powerLabel = null;
    private IconSprite slashIcon = null;
    private MoneyLabel maxPowerLabel = null;
    private TimeLabel expPercentLabel = null;
    private Button2 mailButton = null;
    DynamicText mailCountText = null;

    public HomePanel() {
        super(12, true, false);
        IconSprite iconSprite = null;
        instance = this;
        IconSprite iconSprite2 = new IconSprite(GraphicsUtil.loadSprite("等级底图"));
        addChild(iconSprite2);
        // Countries 1 to 3 get an icon. Any other value shows none.
        if (GameState2.country == 1) {
            iconSprite = new IconSprite(GraphicsUtil.loadSprite("蜀国icon"));
        } else if (GameState2.country == 2) {
            iconSprite = new IconSprite(GraphicsUtil.loadSprite("魏国icon"));
        } else if (GameState2.country == 3) {
            iconSprite = new IconSprite(GraphicsUtil.loadSprite("吴国icon"));
        }
        if (iconSprite != null) {
            iconSprite.offsetX = 107;
            iconSprite.offsetY = 27;
            addChild(iconSprite);
        }
        // The panel takes its size from the background sprite.
        this.width = iconSprite2.getWidth();
        this.height = iconSprite2.getHeight();
        this.nameText = new DynamicText(GameState2.playerName, 20, -666368);
        // Centres the name on x 240.
        this.nameText.offsetX = 240 - (this.nameText.getWidth() / 2);
        this.nameText.offsetY = 50;
        addChild(this.nameText);
        this.levelLabel = new MoneyLabel(GameState2.level);
        this.levelLabel.offsetX = 77;
        this.levelLabel.offsetY = 80;
        addChild(this.levelLabel);
        this.expBar = new ProgressBar2(GraphicsUtil.loadSprite("经验条"));
        this.expBar.offsetX = 111;
        this.expBar.offsetY = 85;
        // The bar's maximum is the threshold for the next level, so the value is the experience
        // toward it.
        this.expBar.setMaximum(GameState2.getThreshold(GameState2.level + 1));
        this.expBar.setValue(GameState2.getExperience());
        addChild(this.expBar);
        // Guards against a zero threshold. Otherwise, 30 of 120 gives 25.
        if (this.expBar.getMaximum() == 0) {
            this.expPercentLabel = new TimeLabel(0);
        } else {
            this.expPercentLabel = new TimeLabel((this.expBar.getValue() * 100) / this.expBar.getMaximum());
        }
        this.expPercentLabel.offsetX = (this.expBar.offsetX + (this.expBar.getWidth() / 2)) - 40;
        this.expPercentLabel.offsetY = this.expBar.offsetY - 5;
        addChild(this.expPercentLabel);
        this.powerBar = new ProgressBar2(GraphicsUtil.loadSprite("体力条"));
        this.powerBar.offsetX = 148;
        this.powerBar.offsetY = 119;
        this.powerBar.setMaximum(GameState2.maxPower);
        this.powerBar.setValue(GameState2.power);
        addChild(this.powerBar);
        this.treasureLabel = new MoneyLabel(GameState2.gems);
        this.treasureLabel.offsetX = 176;
        this.treasureLabel.offsetY = 144;
        addChild(this.treasureLabel);
        this.goldLabel = new MoneyLabel(GameState2.gold);
        this.goldLabel.offsetX = 338;
        this.goldLabel.offsetY = this.treasureLabel.offsetY;
        addChild(this.goldLabel);
        this.powerTimer = new TimerDisplay(GameState2.powerTimer);
        this.powerTimer.offsetX = 410;
        this.powerTimer.offsetY = 114;
        addChild(this.powerTimer);
        this.powerLabel = new MoneyLabel(GameState2.power);
        this.powerLabel.offsetX = this.powerBar.offsetX + 80;
        this.powerLabel.offsetY = this.powerBar.offsetY - 5;
        addChild(this.powerLabel);
        this.slashIcon = new IconSprite(GraphicsUtil.loadSprite("money_/"));
        this.slashIcon.offsetX = this.powerLabel.offsetX + this.powerLabel.getWidth();
        this.slashIcon.offsetY = this.powerLabel.offsetY - 5;
        addChild(this.slashIcon);
        this.maxPowerLabel = new MoneyLabel(GameState2.maxPower);
        // Pulls the max label 10 pixels back over the slash sprite.
        this.maxPowerLabel.offsetX = (this.slashIcon.offsetX + this.slashIcon.getWidth()) - 10;
        this.maxPowerLabel.offsetY = this.powerLabel.offsetY;
        addChild(this.maxPowerLabel);
        // Both start equal, so no level-up animation plays on open.
        this.shownLevel = GameState2.getLevel();
        this.currentLevel = this.shownLevel;
        ScrollingText scrollingText = new ScrollingText();
        scrollingText.offsetX = 40;
        scrollingText.offsetY = 4;
        addChild(scrollingText);
        rebuildMailButton();
    }

    @Override
    public final void release() {
        super.release();
        instance = null;
    }

    @Override
    public final boolean onPress(int x, int y) {
        // Presses outside the top 480x155 area return false, leaving them to other widgets.
        if (!GraphicsUtil.inRect(0, 0, 480, 155, x, y)) {
            return false;
        }
        // Any existing overlay is released first, so only one tooltip exists at a time.
        if (MainScene.overlay != null) {
            MainScene.overlay.release();
            MainScene.overlay = null;
        }
        MainScene.overlay = new LevelTooltip();
        MainScene.overlay.offsetX = GameView.centerX - (MainScene.overlay.getWidth() / 2);
        MainScene.overlay.offsetY = 200;
        return true;
    }

    @Override
    public final boolean onRelease(int x, int y) {
        // Returns false when no tooltip is open. Otherwise it fades the tooltip out instead of
        // removing it at once.
        if (MainScene.overlay == null) {
            return false;
        }
        MainScene.overlay.startFadeOut();
        return true;
    }

    @Override
    public final void refresh() {
        super.refresh();
        this.currentLevel = GameState2.getLevel();
        // Example: shownLevel 4 and currentLevel 6. The bar is aimed at full. Once settled,
        // shownLevel becomes 5 and the bar resets to 0 with the level-6 threshold. The next settle
        // gives 6, and the equal branch takes over.
        if (this.currentLevel > this.shownLevel) {
            // Fill the bar up before stepping the shown level one at a time
            this.expBar.setTarget(this.expBar.getMaximum());
            if (this.expBar.isSettled()) {
                this.shownLevel++;
                this.levelLabel.setValue(this.shownLevel);
                this.expBar.setValue(0);
                this.expBar.setMaximum(GameState2.getThreshold(this.shownLevel + 1));
            }
        } else if (this.currentLevel == this.shownLevel) {
            this.expBar.setMaximum(GameState2.getThreshold(GameState2.getLevel() + 1));
            this.expBar.setTarget(GameState2.getExperience());
        }
        if (this.expBar != null) {
            this.expBar.setTarget(GameState2.getExperience());
        }
        if (this.powerBar != null) {
            this.powerBar.setMaximum(GameState2.maxPower);
            this.powerBar.setTarget(GameState2.power);
        }
        if (this.treasureLabel != null) {
            this.treasureLabel.animateTo(GameState2.gems);
        }
        if (this.goldLabel != null) {
            this.goldLabel.animateTo(GameState2.gold);
        }
        // Shows the regen countdown, forced to 0 when power is already at maximum.
        if (this.powerTimer != null) {
            this.powerTimer.setSeconds(GameState2.powerTimer);
            if (GameState2.power >= GameState2.maxPower) {
                this.powerTimer.setSeconds(0);
            }
        }
        // The labels show the bar's animated values, so the numbers move with the bar rather than
        // jumping.
        this.powerLabel.setValue(this.powerBar.getValue());
        this.maxPowerLabel.setValue(this.powerBar.getMaximum());
        // Relaid out each refresh because label widths change with digit count.
        this.powerLabel.offsetX = this.powerBar.offsetX + 80;
        this.slashIcon.offsetX = this.powerLabel.offsetX + this.powerLabel.getWidth();
        this.maxPowerLabel.offsetX = (this.slashIcon.offsetX + this.slashIcon.getWidth()) - 10;
        // The percent follows the animated bar value. For example, 60 of 200 shows 30.
        this.expPercentLabel.setValue((this.expBar.getValue() * 100) / this.expBar.getMaximum());
    }

    /**
     * Sets the shown level and bar directly. If GameState2's level is higher, the next refresh
     * plays the remaining level-ups from here.
     */
    public final void setLevelAndExp(int level, int exp) {
        this.shownLevel = level;
        this.levelLabel.setValue(level);
        this.expBar.setMaximum(GameState2.getThreshold(level + 1));
        this.expBar.setValue(exp);
    }

    public final ProgressBar2 getPowerBar() {
        return this.powerBar;
    }

    @Override
    public final void resetTouch() {
        super.resetTouch();
        // Losing the touch also fades out any open tooltip.
        if (MainScene.overlay != null) {
            MainScene.overlay.startFadeOut();
        }
    }

    public final MoneyLabel getGoldLabel() {
        return this.goldLabel;
    }

    /**
     * Removes and releases the previous button and badge before building new ones, so repeated
     * calls do not stack children.
     */
    public final void rebuildMailButton() {
        if (this.mailCountText != null) {
            removeChild(this.mailCountText);
            this.mailCountText.release();
            this.mailCountText = null;
        }
        if (this.mailButton != null) {
            removeChild(this.mailButton);
            this.mailButton.release();
            this.mailButton = null;
        }
        int unread = 0;
        for (int i = 0; i < GameState2.mails.size(); i++) {
            // A mail counts towards the mail badge when isRead() is false.
            if (!((UserProfile) GameState2.mails.elementAt(i)).isRead()) {
                unread++;
            }
        }
        // The button sprite reflects whether any unread mail exists.
        if (unread > 0) {
            this.mailButton = new Button2(GraphicsUtil.loadSprite("收到邮件"));
        } else {
            this.mailButton = new Button2(GraphicsUtil.loadSprite("未收邮件"));
        }
        this.mailButton.offsetX = 345;
        this.mailButton.offsetY = 55 - (this.mailButton.getHeight() / 2);
        this.mailButton.setListener(new MailOpenListener2(this));
        addChild(this.mailButton);
        // The badge caps at 99; 150 unread shows 99. The badge is shown even when the count is 0.
        if (unread > 99) {
            unread = 99;
        }
        this.mailCountText = new DynamicText(new StringBuilder().append(unread).toString(), 20, -1);
        this.mailCountText.offsetX = 408;
        this.mailCountText.offsetY = 55 - (this.mailCountText.getHeight() / 2);
        addChild(this.mailCountText);
    }
}
