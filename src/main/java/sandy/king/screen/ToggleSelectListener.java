/*
 * Tap handler for SelectGeneralScreen's list: it looks up the item at the given index in the
 * screen's generalList and flips its selected flag. The screen's refresh later reads the new
 * selection to update the panel, limits and status text.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.GeneralSelectItem;

final class ToggleSelectListener
implements StepListener
{
    final SelectGeneralScreen screen;

    ToggleSelectListener(final SelectGeneralScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onStep(final PagedGridView who, final int index) {
        // The event index is used directly as a child index, so every child of the list must be a
        // GeneralSelectItem.
        final GeneralSelectItem item = (GeneralSelectItem) this.screen.generalList.getChild(index);
        if (item.isSelected()) {
            item.setSelected(false);
        }
        else {
            item.setSelected(true);
        }
    }
}
