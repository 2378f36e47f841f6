/*
 * Mail reading dialog that shows the sender's friend name and the mail's body. It marks an unread
 * mail as read on first open, and that change is saved at once. Reply opens MailComposeScene with
 * type 1, so closing the reply dialog returns to the mail list. Both close and back also return to
 * the mail list.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TextLabel;
import sandy.king.ui.Widget;

public final class MailViewScene extends DialogFrame implements ItemListener {
	
	private TextLabel contentText = null;
	
	private Button2 replyButton = null;
	private Button2 closeButton = null;
	
	private UserProfile mail = null;

	public MailViewScene(UserProfile profile) {
		super(86, GraphicsUtil.loadSprite("收信文字"));
		
		this.mail = profile;
		
		IconSprite sprite = null;
		Widget child = null;
		
		child = sprite = new IconSprite(GraphicsUtil.createSprite("sendmailbg.png"));
		sprite.offsetY = 215;
		addChild(child);
		
		// The name is looked up by sender id through GameState2, not read from the mail itself.
		addChild(child = new DynamicText(GameState2.getFriendName(mail.getSenderId()), 18, 0xffffffff));
		child.offsetX = 170;
		child.offsetY = 275 - child.getHeight();
		
		addChild(child = sprite = new IconSprite(GraphicsUtil.loadSprite("发件人文字")));
		child.offsetX = 40;
		child.offsetY = 265 - sprite.getHeight() + 18;
		
		// The eight leading spaces indent the first line of the body.
		addChild(child = contentText = new TextLabel("        " + mail.getContent(), 0x12, 0xffffffff, 375, 320));
		child.offsetX = 50;
		child.offsetY = 320;
		
		addChild(child = replyButton = new Button2(GraphicsUtil.loadSprite("回复"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2")));
		child.offsetX = GameView.centerX - 120 - replyButton.getWidth() / 2;
		child.offsetY = 665;
		replyButton.setListener(this);
		
		addChild(child = closeButton = new Button2(GraphicsUtil.loadSprite("关闭"), GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2")));
		child.offsetX = GameView.centerX + 120 - replyButton.getWidth() / 2;
		child.offsetY = 665;
		closeButton.setListener(this);
		
		// Only the first open of an unread mail saves and refreshes, so reopening a read mail
		// writes nothing.
		if(!mail.isRead()) {
			
			mail.setRead(true);
			GraphicsUtil.saveMail();
			
			// Refreshes the home panel's mail button so its state matches the new read flag, if a
			// home panel exists.
			if(HomePanel.instance != null) HomePanel.instance.rebuildMailButton();
		}
	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new MailListScene());
	}
	
	@Override
	public final void onItem(Widget sender) {
		if(sender == replyButton) {
			// Type 1 makes the compose dialog go back to MailListScene when it is closed.
			GraphicsUtil.replaceScene(new MailComposeScene(GameState2.getFriendName(mail.getSenderId()), mail.getSenderId(), 1));
		} else if(sender == closeButton) {
			GraphicsUtil.replaceScene(new MailListScene());
		}
	}
}
