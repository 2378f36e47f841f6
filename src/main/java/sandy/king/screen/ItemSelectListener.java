/*
 * Scroll listener attached to the history list; it stores its owning view, and onProgress ignores
 * every scroll position, so scrolling triggers nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ProgressListener;
import sandy.king.ui.ScrollList;

final class ItemSelectListener implements ProgressListener{

	final HistoryListView owner;

	ItemSelectListener(HistoryListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(ScrollList scrollList, int offsetPos) {
	}
}
