/*
 * Grid listener for the mail list that reads the tapped item's owner, a UserProfile, and replaces
 * the scene with a view of that mail.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.UserProfile;
import sandy.king.ui.PagedGridView;

final class MailOpenListener implements StepListener {

	final MailListScene parent;

	MailOpenListener(MailListScene mailList) {
		this.parent = mailList;
	}
	
	@Override
	public final void onStep(PagedGridView list, int index) {
		
		// The owner is what MailListItem was built from; any other owner type throws a
		// ClassCastException here.
		UserProfile mail = (UserProfile) list.getChild(index).getOwner();

		GraphicsUtil.replaceScene(new MailViewScene(mail));
	}
	
}
