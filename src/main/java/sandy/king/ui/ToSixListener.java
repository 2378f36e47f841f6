/*
 * Item listener that moves its paged grid from idle to paging forward; in any other state the
 * event is ignored.
 */
package sandy.king.ui;

import sandy.king.callback.ItemListener;

final class ToSixListener implements ItemListener {
    final PagedGridView owner;

    ToSixListener(PagedGridView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItem(Widget widget) {
        if (owner.state == PagedGridView.STATE_IDLE) {
            owner.state = PagedGridView.STATE_PAGING_FORWARD;
        }
    }
}
