package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.net.ApiFactory;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.Widget;
import sandy.king.ui.item.AllyItemView;

/**
 * The ally (同盟) hub: the player's allies with their count against the cap, and a button that
 * collects the day's action points from them (FriendPower). Its bar is menu six.
 */
public final class FriendPowerPanel extends DialogFrame implements ItemListener {
    /**
     * Static so the FriendPower and UpdateFriend replies reach the open panel; release clears it.
     */
    public static FriendPowerPanel instance = null;
    private PagedGridView list = null;
    private DynamicText countLabel = null;
    private Button2 powerButton = null;
    /**
     * Replaced in the constructor; it holds the ally count the current rows were built from.
     */
    private int shownCount = -1;

    public FriendPowerPanel() {
        super(31, GraphicsUtil.loadSprite("我的同盟文字"));
        instance = this;
        countLabel = new DynamicText("", 20, -16711936);
        countLabel.offsetX = 60;
        countLabel.offsetY = 230;
        addChild(countLabel);
        powerButton = new Button2(GraphicsUtil.loadSprite("领取行动力文字"), GraphicsUtil.loadSprite("添加按钮1"), GraphicsUtil.loadSprite("添加按钮2"));
        powerButton.offsetX = GameView.screenWidth - powerButton.getWidth() - 60;
        powerButton.offsetY = 240 - powerButton.getHeight() / 2;
        powerButton.setListener(this);
        addChild(powerButton);
        // Builds the rows before the bar opens, so list is non-null from here on, which start
        // relies on.
        refreshPower();
        MainScene.instance.openMenuSix();
    }

    @Override
    public final void release() {
        super.release();
        instance = null;
    }

    @Override
    public final void onItem(Widget widget) {
        if (powerButton == widget) {
            GraphicsUtil.sendRequest(ApiFactory.createRequest("FriendPower"));
        }
    }

    /**
     * Rebuilds the ally rows and the count; the FriendPower reply calls it after marking the
     * allies that gave power.
     */
    public final void refreshPower() {
        // The old rows are removed and released before the new list takes their place.
        if (list != null) {
            removeChild(list);
            list.release();
        }
        Vector friends = GameState2.friends;
        shownCount = friends.size();
        countLabel.setText("同盟数 : " + shownCount + "/" + GameState2.friendMax);
        list = new PagedGridView(445, 100, 20);
        list.offsetX = 0;
        list.offsetY = 265;
        for (int i = 0; i < friends.size(); i++) {
            AllyItemView row = new AllyItemView((PlayerInfo) friends.elementAt(i));
            row.setWidth(460);
            row.setHeight(100);
            list.addItem(row);
        }
        addChild(list);
    }

    /**
     * Also called by the UpdateFriend reply: the rows follow the ally list when it changed.
     */
    @Override
    public final void refresh() {
        super.refresh();
        // Only the count is compared, so an ally swapped for another at the same count leaves the
        // rows as they are.
        if (shownCount != GameState2.friends.size()) {
            refreshPower();
        }
    }

    @Override
    public final void start() {
        super.start();
        list.startSlide();
    }

    @Override
    public final boolean canStart() {
        // The slide cannot start before the list exists or while it is moving.
        return list != null && list.isIdle();
    }

    @Override
    public final boolean isComplete() {
        return list != null && list.isFinished();
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new HomeScene());
    }
}
