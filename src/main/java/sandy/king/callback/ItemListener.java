/*
 * Single-method callback whose one method receives a Widget from the ui package.
 */
package sandy.king.callback;

import sandy.king.ui.Widget;

public abstract interface ItemListener
{
  public abstract void onItem(Widget widget);
}
