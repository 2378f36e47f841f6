/*
 * Builds the mail list dialog and shows every stored mail as a 460 by 100 item in a paged grid,
 * most recent entry at the top.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.UserProfile;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.MailListItem;

/**
 * Lists the mails held in GameState2.mails; this list is read when the dialog is built, not
 * copied.
 */
public final class MailListScene extends DialogFrame {
	
	private PagedGridView mailList = null;
	private Vector mails = null;

	public MailListScene() {

		super(85, GraphicsUtil.loadSprite("收信文字"));
		
		// Items are built once here, so mails added to the shared vector later appear only when a
		// new list scene is built.
		this.mails = GameState2.mails;
		
		MailListItem item = null;
		UserProfile mail = null;
		
		mailList = new PagedGridView(495, 100, 20);
		mailList.offsetX = 0;
		mailList.offsetY = 215;
		
		// newest mail first
		for(int i = mails.size() - 1; i >= 0; i--) {

			// Each element is cast to UserProfile, so the vector must hold only that type.
			mail = (UserProfile) mails.elementAt(i);
			
			item = new MailListItem(mail);
			item.setWidth(460);
			item.setHeight(100);
			mailList.addItem(item);
		}
		
		addChild(mailList);
		// Tapping an item goes to MailOpenListener, which opens that item's mail.
		mailList.setListener(new MailOpenListener(this));
		// Opens the main menu on its sixth entry, matching the mail section.
		MainScene.instance.openMenuSix();
	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new FriendPowerPanel());
	}
}
