/*
 * Single-method callback that receives a PagedGridView and an int value in one call.
 */
package sandy.king.callback;

import sandy.king.ui.PagedGridView;

public abstract interface StepListener
{
  public abstract void onStep(PagedGridView gridView, int value);
}
