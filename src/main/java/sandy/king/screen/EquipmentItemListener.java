/*
 * Grid tap listener for EquipmentScreen that opens an EquipDetailScreen for the Equipment owned by
 * the tapped cell at itemIndex.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.model.Equipment;
import sandy.king.ui.PagedGridView;

final class EquipmentItemListener implements StepListener {
	final EquipmentScreen adaptee;

	EquipmentItemListener(EquipmentScreen adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public final void onStep(PagedGridView source, int itemIndex) {
		EquipDetailScreen dlg = new EquipDetailScreen(
				(Equipment) source.getChild(itemIndex).getOwner());
		dlg.show();
	}
}
