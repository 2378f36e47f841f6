/*
 * Closes the general detail screen: any item event destroys the GeneralDetailScreen given at
 * construction, whichever widget fired.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class CloseListener implements ItemListener
{
    final GeneralDetailScreen outer;
    
    CloseListener(final GeneralDetailScreen outer)
    {
        this.outer = outer;
    }
    
    @Override
    public final void onItem(final Widget source)
    {
        this.outer.destroy();
    }
}
