/*
 * Opens an EquipDetailScreen for the equipment owned by the tapped row, shown over the bag screen
 * rather than replacing the scene.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.model.Equipment;
import sandy.king.ui.PagedGridView;

final class EquipItemClickListener2 implements StepListener
{
	final EquipBagScreen outer;
	EquipItemClickListener2(EquipBagScreen a)
	{
		outer=a;
	}
	
	@Override
	public void onStep(PagedGridView list, int index)
	{
		EquipDetailScreen eds = new EquipDetailScreen(
				(Equipment)list.getChild(index).getOwner());
		eds.show();		
	}
}
