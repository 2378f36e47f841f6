/*
 * Collects UnitSlot objects in insertion order, skipping null and allowing duplicates. getItems
 * returns the underlying Vector itself, so a caller's changes to it change this list.
 */
package sandy.king.model2;

import java.util.Vector;

public final class SlotList {
    private Vector items = new Vector();

    public final Vector getItems() {
        return this.items;
    }

    public final void addItem(UnitSlot item) {
        if (item != null) {
            this.items.add(item);
        }
    }
}
