package sandy.king.ui.cell;

import sandy.king.model.Equipment;
import sandy.king.ui.item.EquipItemView;

/**
 * An item in the unequipped-items list.
 */
public final class EquipCell extends EquipItemView {
    /**
     * The row is built at once by EquipItemView's constructor.
     */
    public EquipCell(Equipment item) {
        super(item);
    }

    /** Shows the item's new values; the cell holds that same item. */
    public final void setItem(Equipment item) {
        update();
    }
}
