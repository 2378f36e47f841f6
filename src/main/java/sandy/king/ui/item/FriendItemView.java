/*
 * Shows a pending friend request from a player as an ally row with two buttons and answers it
 * through RequestSender.sendAddFriend. Both buttons report their taps to this item, and onItem
 * tells them apart by identity.
 */
package sandy.king.ui.item;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.PlayerInfo;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.Widget;

/**
 * A friend request: accept (AddFriend Type 1) or refuse (Type 0) it.
 */
public final class FriendItemView extends AllyItemView implements ItemListener {
    private final Button2 acceptButton;
    private final Button2 refuseButton;

    public FriendItemView(PlayerInfo player) {
        super(player);
        acceptButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        acceptButton.offsetX = 250;
        // Centres the button on y = 50: a 40-pixel-high button gets offsetY 30.
        acceptButton.offsetY = 50 - acceptButton.getHeight() / 2;
        acceptButton.setListener(this);
        addChild(acceptButton);
        refuseButton = new Button2(GraphicsUtil.loadSprite("取消文字"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
        refuseButton.offsetX = 350;
        refuseButton.offsetY = 50 - refuseButton.getHeight() / 2;
        refuseButton.setListener(this);
        addChild(refuseButton);
    }

    @Override
    public final void onItem(Widget w) {
        // Any widget other than acceptButton, refuseButton included, sends 0.
        RequestSender.sendAddFriend((PlayerInfo) getOwner(), w == acceptButton ? 1 : 0);
    }
}
