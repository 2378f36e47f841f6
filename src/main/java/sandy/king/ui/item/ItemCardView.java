package sandy.king.ui.item;

import sandy.king.model.Equipment;

/**
 * An equipped item in the equipped-items list.
 */
public final class ItemCardView extends EquipItemView {
    public ItemCardView(Equipment item) {
        super(item);
    }

    /**
     * Returns the Equipment the row was built with, the same object getItem returns.
     */
    public final Object getData() {
        return getOwner();
    }
}
