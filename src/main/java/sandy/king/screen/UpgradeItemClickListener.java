/*
 * Maps a tap in the upgrade list to the item of the UpgradeCell at that index and passes it to
 * EquipUpgradeScreen.openUpgradeDialog, which applies the level checks before any dialog appears.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.model.Equipment;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.cell.UpgradeCell;

final class UpgradeItemClickListener implements StepListener 
{
	final EquipUpgradeScreen owner;
	
	  UpgradeItemClickListener(EquipUpgradeScreen paramRef) 
	  {
	    this.owner = paramRef;
	  }

  @Override
  public final void onStep(PagedGridView source, int index) {
    Equipment item = (Equipment)((UpgradeCell)source.getChild(index)).getItem();
    EquipUpgradeScreen.openUpgradeDialog(item);
  }
}
