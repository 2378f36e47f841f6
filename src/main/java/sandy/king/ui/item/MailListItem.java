/*
 * Lays out a mail row over the shared three-image background, labelled with the sender's friend
 * name. The date follows at y 55, and unread mail also gets a marker on that line.
 */
package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.DynamicText;

/**
 * A received mail: sender, date, and "未读" while it is unread.
 */
public final class MailListItem extends DetailPanel {
    public MailListItem(UserProfile mail) {
        super(mail);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        addLabel(GameState2.getFriendName(mail.getSenderId()));
        // The month shown is getMonth() + 1, so a month value of 2 and date 5 give 3月5日.
        DynamicText date = new DynamicText((mail.getDate().getMonth() + 1) + "月" + mail.getDate().getDate() + "日", 18, -1);
        date.offsetX = 131;
        date.offsetY = 55;
        addChild(date);
        if (!mail.isRead()) {
            DynamicText unread = new DynamicText("未读", 18, 0xffff0000);
            unread.offsetX = 300;
            unread.offsetY = 55;
            addChild(unread);
        }
    }
}
