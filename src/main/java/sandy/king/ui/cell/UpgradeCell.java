package sandy.king.ui.cell;

import sandy.king.model.Equipment;
import sandy.king.ui.item.EquipItemView;

/**
 * An item in the upgrade list, with the experience its next level needs.
 */
public final class UpgradeCell extends EquipItemView {
    public UpgradeCell(Equipment item) {
        super(item);
    }

    @Override
    protected final void addInfo() {
        super.addInfo();
        Equipment item = (Equipment) getOwner();
        // Cost of the level after the current one; e.g. an item at level 3 shows
        // getExpRequired(4).
        addCoinStat(Equipment.getExpRequired(item.getLevel() + 1));
    }

    /** Called once the item was upgraded: shows its new level and cost. */
    public final void clear() {
        update();
    }
}
