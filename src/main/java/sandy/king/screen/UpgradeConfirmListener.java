/*
 * Accept handler for the upgrade prompt. It closes the confirm dialog first, then sends the
 * upgrade request for the item that openUpgradeDialog captured when it built the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model.Equipment;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class UpgradeConfirmListener implements ItemListener 
{
	private final ConfirmDialog dialog;
	private final Equipment item;
	
	UpgradeConfirmListener(ConfirmDialog paramDialog, Equipment paramEquipment) 
	{
		this.dialog = paramDialog;
		this.item = paramEquipment;
	}
	
  @Override
  public final void onItem(Widget source) {
    this.dialog.destroy();
    RequestSender.sendUpgradeEquip(this.item);
  }
}
