/*
 * Paged grid of FlagWidget entries with an optional limit on how many may be flagged. Each refresh
 * counts the flagged entries and then enables or disables the rest. A limit of -1, the default,
 * turns the check off. getFlaggedOwners returns the owners of the flagged entries in list order.
 */
package sandy.king.ui;

import java.util.ArrayList;

public final class SelectionGroup extends PagedGridView {
    private int selectionLimit = -1;

    public SelectionGroup(final int height) {
        super(height, 100, 20);
    }

    /**
     * This overload adds to the grid's items; every entry must be a FlagWidget, because all the
     * loops here cast to it.
     */
    public final void addChild(FlagWidget child) {
        super.addItem(child);
    }

    public final void setSelectionLimit(final int limit) {
        this.selectionLimit = limit;
    }

    @Override
    public final void refresh() {
        int i;
        super.refresh();
        if (this.selectionLimit != -1) {
            // at the limit the unflagged entries are disabled, below it every entry is enabled
            if (this.getFlaggedCount() >= this.selectionLimit) {
                // For example, with a limit of 3 and 3 entries flagged, the others are disabled;
                // unflagging one drops the count to 2, and the next refresh enables all entries
                // again.
                ArrayList items = this.getItems();
                for (i = 0; i < items.size(); ++i) {
                    FlagWidget flaggingWidget = (FlagWidget) items.get(i);
                    if (flaggingWidget.isFlagged()) continue;
                    flaggingWidget.setEnabled2(false);
                }
            } else {
                ArrayList items = this.getItems();
                for (i = 0; i < items.size(); ++i) {
                    ((FlagWidget) items.get(i)).setEnabled2(true);
                }
            }
        }
    }

    public final int getFlaggedCount() {
        ArrayList items = this.getItems();
        int count = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (!((FlagWidget) items.get(i)).isFlagged()) continue;
            ++count;
        }
        return count;
    }

    public final int getSelectionLimit() {
        return this.selectionLimit;
    }

    public final ArrayList getFlaggedOwners() {
        ArrayList selected = new ArrayList();
        ArrayList items = this.getItems();
        for (int i = 0; i < items.size(); ++i) {
            FlagWidget flaggingWidget = (FlagWidget) items.get(i);
            if (!flaggingWidget.isFlagged()) continue;
            selected.add(flaggingWidget.getOwner());
        }
        return selected;
    }
}
