/*
 * Single-method callback that receives a ScrollList and an int value in one call.
 */
package sandy.king.callback;

import sandy.king.ui.ScrollList;

public abstract interface ProgressListener
{
  public abstract void onProgress(ScrollList scrollList, int value);
}
