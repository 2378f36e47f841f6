/*
 * Replaces the current scene with a new HistoryListView when the empty-bag hint button is pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class NoEquipButtonListener implements ItemListener
{
	final EquipBagScreen outer;
	NoEquipButtonListener(EquipBagScreen a)
	{
		outer=a;
	}
	
	@Override
	public void onItem(Widget widget)
	{
		GraphicsUtil.replaceScene(new HistoryListView());
	}
}
