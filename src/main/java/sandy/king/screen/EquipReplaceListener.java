/*
 * Confirms replacing a hero's current equipment: it sends the update with the value held in level,
 * which EquipChooseListener fills with the old item's total exp, and then closes the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class EquipReplaceListener implements ItemListener
{
	final EquipChooseListener outer;
	private final Equipment item;
	private final Hero equipment;
	private final int level;
	private final ConfirmDialog dialog;
	
	EquipReplaceListener(EquipChooseListener a,Equipment b,Hero c,int d,ConfirmDialog e)
	{
		outer=a;
		item=b;
		equipment=c;
		level=d;
		dialog=e;
	}
	
	@Override
	public void onItem(Widget widget) {
		
		RequestSender.sendUpdateEquip(item, equipment, level);
		
		dialog.destroy();
	}
}
