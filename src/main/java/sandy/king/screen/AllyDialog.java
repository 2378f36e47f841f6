/*
 * Builds the post-battle dialog for the battle's MVP hero: a headline sprite, the hero's card with
 * its title above and level below, the bonus gained and the current friendship total. The
 * constructor searches GameState2.friends for the hero. A known friend gets a single confirm
 * button. Anyone else gets a prompt plus confirm (add friend) and cancel buttons. onItem closes
 * the dialog with command 11, and the add-friend path first sends a friend request carrying the
 * hero's title.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.battle.BattleResult;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.CardFrame;
import sandy.king.ui.Container;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TextLabel;
import sandy.king.ui.Widget;

public final class AllyDialog extends Container implements ItemListener {

    /**
     * Kept after construction so onItem can send the friend request with the hero's title.
     */
    private Hero hero = null;

    /**
     * Only one button set is built per dialog: confirmButton for a friend, or addFriendButton and
     * cancelButton otherwise. The unused fields stay null, so onItem's identity checks never match
     * them.
     */
    private Button2 confirmButton = null;

    private Button2 addFriendButton = null;
    private Button2 cancelButton = null;

    public AllyDialog(BattleResult battleResult) {
        super(74, true, false);
        boolean isFriend;
        this.hero = battleResult.getMvpUnit();
        // The hero's name is parsed as a numeric id and compared against each friend's getId().
        // An unparsable name gives whatever parseIntSafe returns.
        int targetId = GraphicsUtil.parseIntSafe(this.hero.getName());
        // Linear search that stops at the first matching id. An empty friends list ends at once
        // with isFriend false.
        int i = 0;
        while (true) {
            if (i >= GameState2.friends.size()) {
                isFriend = false;
                break;
            } else if (((PlayerInfo) GameState2.friends.elementAt(i)).getId() == targetId) {
                isFriend = true;
                break;
            } else {
                i++;
            }
        }
        // The headline sprite depends on whether the hero is already a friend.
        IconSprite iconSprite = new IconSprite(isFriend ? GraphicsUtil.loadSprite("势力值结算文字") : GraphicsUtil.loadSprite("战斗添加同盟文字"));
        iconSprite.offsetX = GameView.centerX - (iconSprite.getWidth() / 2);
        iconSprite.offsetY = 215;
        addChild(iconSprite);
        CardFrame cardFrame = new CardFrame(this.hero, 1);
        cardFrame.setPosition(GameView.centerX, 400);
        addChild(cardFrame);
        DynamicText dynamicText = new DynamicText(this.hero.getTitle(), 20, -1);
        dynamicText.offsetX = GameView.centerX - (dynamicText.getWidth() / 2);
        // Places the title directly above the card, treating y 400 as the card's vertical centre.
        // With card height 200 and text height 20, the top is 300 and the title sits at 280.
        dynamicText.offsetY = (400 - (cardFrame.getHeight() / 2)) - dynamicText.getHeight();
        addChild(dynamicText);
        DynamicText dynamicText2 = new DynamicText("Lv:" + this.hero.getLevel(), 20, -1);
        dynamicText2.offsetX = GameView.centerX - (dynamicText2.getWidth() / 2);
        dynamicText2.offsetY = (cardFrame.getHeight() / 2) + 400;
        addChild(dynamicText2);
        DynamicText dynamicText3 = new DynamicText("得到势力值：" + battleResult.getBonus(), 20, -1);
        // The bonus and total lines are left-aligned 90 pixels left of centre and stacked under
        // the level text.
        dynamicText3.offsetX = GameView.centerX - 90;
        dynamicText3.offsetY = dynamicText2.offsetY + dynamicText2.getHeight();
        addChild(dynamicText3);
        DynamicText dynamicText4 = new DynamicText("当前势力值：" + GameState2.friendship, 20, -1);
        dynamicText4.offsetX = GameView.centerX - 90;
        dynamicText4.offsetY = dynamicText3.offsetY + dynamicText3.getHeight();
        addChild(dynamicText4);
        if (isFriend) {
            this.confirmButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
            this.confirmButton.offsetX = GameView.centerX - (this.confirmButton.getWidth() / 2);
            this.confirmButton.offsetY = cardFrame.offsetY + cardFrame.getHeight() + 200;
            this.confirmButton.setListener(this);
            addChild(this.confirmButton);
            // Returning here skips the friend prompt and its two buttons, so addFriendButton and
            // cancelButton stay null for friends.
            return;
        }
        TextLabel textLabel = new TextLabel(String.valueOf(this.hero.getTitle()) + "还不是你的好友,是否添加为好友?", 20, -1, 280, 90);
        textLabel.offsetX = 100;
        textLabel.offsetY = dynamicText4.offsetY + 30;
        addChild(textLabel);
        this.addFriendButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        // The add and cancel buttons share one row, offset 100 pixels left and right of centre.
        this.addFriendButton.offsetX = (GameView.centerX - (this.addFriendButton.getWidth() / 2)) - 100;
        this.addFriendButton.offsetY = cardFrame.offsetY + cardFrame.getHeight() + 200;
        this.addFriendButton.setLongHold();
        this.addFriendButton.setListener(this);
        addChild(this.addFriendButton);
        this.cancelButton = new Button2(GraphicsUtil.loadSprite("取消文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        this.cancelButton.offsetX = (GameView.centerX - (this.cancelButton.getWidth() / 2)) + 100;
        this.cancelButton.offsetY = cardFrame.offsetY + cardFrame.getHeight() + 200;
        this.cancelButton.setLongHold();
        this.cancelButton.setListener(this);
        addChild(this.cancelButton);
    }

    @Override
    public final void onItem(Widget widget) {
        // Confirm and cancel only close the dialog through command 11.
        if (this.confirmButton == widget || this.cancelButton == widget) {
            GameView.sendCommand((byte) 11);
        } else if (this.addFriendButton == widget) {
            // The friend request is sent before the close command, keyed by the hero's title
            // rather than its numeric id.
            RequestSender.sendRequestFriend(this.hero.getTitle());
            GameView.sendCommand((byte) 11);
        }
    }
}
