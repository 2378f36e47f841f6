/*
 * Confirms equipping an item on a hero whose slot is empty: it sends the update with 0 as the last
 * argument and then closes the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class EquipConfirmListener implements ItemListener
{
	final EquipChooseListener outer;
	private final Equipment item;
	private final Hero equipment;
	private final ConfirmDialog dialog;
	
	EquipConfirmListener(EquipChooseListener a,Equipment b,Hero c,ConfirmDialog d)
	{
		outer=a;
		item=b;
		equipment=c;
		dialog=d;
	}
	
	@Override
	public void onItem(Widget widget) {
		RequestSender.sendUpdateEquip(item, equipment, 0);
		dialog.destroy();
	}
}
