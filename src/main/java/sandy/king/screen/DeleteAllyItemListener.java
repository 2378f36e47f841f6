/*
 * Toggles the checked state of the tapped ally row in the outer DeleteAllyScreen's selection list,
 * so each tap flips that ally into or out of the set to delete.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.AllyItemView;

final class DeleteAllyItemListener implements StepListener
{
	final DeleteAllyScreen outer;
	DeleteAllyItemListener(DeleteAllyScreen a)
	{
		outer=a;
	}
	
	@Override
	public void onStep(PagedGridView list, int index)
	{
		AllyItemView aiv = (AllyItemView)outer.list.getChild(index);
		
		if (aiv.isChecked())
		{
			aiv.setChecked(false);
		}
		else
		{
			aiv.setChecked(true);
		}
	}
}
