/*
 * Stacks ItemView entries down a scroll list, placing each new one at the sum of the heights
 * already added.
 */
package sandy.king.ui;

import sandy.king.ui.item.ItemView;

public final class ItemList extends ScrollList {
    private int totalHeight() {
        int total = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            // Every entry is cast to DetailPanel, so the list must only hold that type.
            total += ((DetailPanel) this.items.get(i)).getHeight();
        }
        return total;
    }

    public final void addItem(final ItemView itemView) {
        // Once the content is taller than the list, a new item starts at the list's own height,
        // after clamping.
        if (this.totalHeight() > this.getHeight()) {
            this.clampItems();
            itemView.offsetY = this.getHeight();
            this.addChild(itemView);
            this.items.add(itemView);
            this.clampItems();
        } else {
            itemView.offsetY = this.totalHeight();
            this.addChild(itemView);
            this.items.add(itemView);
            this.clampItems();
        }
    }
}
