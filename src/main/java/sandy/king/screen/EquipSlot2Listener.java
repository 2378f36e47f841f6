/*
 * Tapping the armor cell opens a new EquipDetailScreen for the hero's armor, read at tap time; the
 * detail screen attaches this listener only when armor exists.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model.Hero;
import sandy.king.ui.Widget;

final class EquipSlot2Listener implements ItemListener
{
    final GeneralDetailScreen outer;
    private final Hero general;
    
    EquipSlot2Listener(final GeneralDetailScreen outer, final Hero general)
    {
        this.outer = outer;
        this.general = general;
    }
    
    @Override
    public final void onItem(final Widget source)
    {
        new EquipDetailScreen(this.general.getArmor()).show();
    }
}
