/*
 * Scroll listener for the activity list; onProgress has an empty body, so scrolling triggers
 * nothing here.
 */
package sandy.king.screen;

import sandy.king.callback.ProgressListener;
import sandy.king.ui.ScrollList;

final class ActivityItemListener implements ProgressListener {
  final ActivityScreen screen;

  ActivityItemListener(final ActivityScreen screen) {
    this.screen = screen;
  }

  @Override
  public final void onProgress(final ScrollList list, final int offset) {}
}
