/*
 * Accept handler for the high-rank sale warning. It reaches the sell screen through the
 * SellConfirmListener's owner, sends the items flagged at that moment, and then closes the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class SellOverwriteListener implements ItemListener 
{
	final SellConfirmListener owner;
	
	private final ConfirmDialog dialog;
	
	SellOverwriteListener(SellConfirmListener paramRef,ConfirmDialog paramConfirmDialog) 
	{
		this.owner = paramRef;
		this.dialog = paramConfirmDialog;
	}
	
	@Override
	public final void onItem(Widget source) 
	{
		RequestSender.sendSellEquips(this.owner.owner.itemList.getFlaggedOwners());
		this.dialog.destroy();
	}
}
