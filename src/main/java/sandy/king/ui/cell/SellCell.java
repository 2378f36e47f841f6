package sandy.king.ui.cell;

import sandy.king.model.Equipment;
import sandy.king.ui.item.EquipItemView;

/**
 * An item in the sell list, with what selling it brings.
 */
public final class SellCell extends EquipItemView {
    public SellCell(Equipment item) {
        super(item);
    }

    @Override
    protected final void addInfo() {
        // Base content first, so the coin value comes after the name and wearer.
        super.addInfo();
        // The sale value shown is the item's total experience.
        addCoinStat(((Equipment) getOwner()).getTotalExp());
    }
}
