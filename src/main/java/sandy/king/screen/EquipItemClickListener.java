/*
 * Handles a tap on an equipment list cell by taking the Equipment that owns the tapped child and
 * replacing the current scene with an EquipChooseScreen for that item.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.ui.PagedGridView;

final class EquipItemClickListener implements StepListener 
{
	final EquipListScreen owner;
	
	  EquipItemClickListener(EquipListScreen paramRef) 
	  {
	    this.owner = paramRef;
	  }

  @Override
  public final void onStep(PagedGridView source, int index) {
	Equipment equip = (Equipment)source.getChild(index).getOwner();
    GraphicsUtil.replaceScene(new EquipChooseScreen(equip));
  }
}
