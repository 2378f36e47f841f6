/*
 * Toggles the checked state of the tapped sale cell. The cell is read from the owner's list rather
 * than from the callback's source, and EquipSellScreen.refresh later shows the new selection in
 * the confirm panel.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.cell.SellCell;

final class SellItemClickListener implements StepListener 
{
	final EquipSellScreen owner;
	
	  SellItemClickListener(EquipSellScreen paramRef) 
	  {
	    this.owner = paramRef;
	  }

  @Override
  public final void onStep(PagedGridView source, int index) 
  {
    SellCell cell = (SellCell)this.owner.itemList.getChild(index);
    
    if (cell.isChecked())
    {
        cell.setChecked(false);
    }
    else
    {
    	cell.setChecked(true);
    }
  }
}
