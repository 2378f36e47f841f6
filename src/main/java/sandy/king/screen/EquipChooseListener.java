/*
 * Handles a tap on a hero row in EquipChooseScreen by asking, through a centred ConfirmDialog,
 * whether to put the chosen equipment on that hero. If the hero has nothing in the equipment's
 * slot, the dialog confirms through EquipConfirmListener. Otherwise it names the current item with
 * its level and confirms through EquipReplaceListener, which receives the old item's total exp.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.StepListener;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.PagedGridView;

final class EquipChooseListener implements StepListener
{
	final EquipChooseScreen outer;
	private final Equipment item;
	EquipChooseListener(EquipChooseScreen a,Equipment b)
	{
		outer=a;
		item=b;
	}
	
	@Override
	public void onStep(PagedGridView list, int index)
	{
		Hero e = (Hero)outer.list.getChild(index).getOwner();
		Equipment oldItem = null;
		// the hero's current equipment in the same slot
		if (item.getConfig().getKind2() == 1)
		{
			oldItem = e.getWeapon();
		}
		else if (item.getConfig().getKind2() == 2)
		{
			oldItem = e.getArmor();
		}
		else if (item.getConfig().getKind2() == 3)
		{
			oldItem = e.getAccessory();
		}
		
		if (oldItem == null)
		{
			ConfirmDialog cd = new ConfirmDialog(
					"确定给"
							+ e.getDisplayName()
							+ "穿上"
							+ item.getDisplayName()
							+ "?",
					true, true);

			cd.offsetX = GameView.centerX - cd.getWidth()
					/ 2;
			cd.offsetY = GameView.centerY - cd.getHeight()
					/ 2;
			cd.setListener(new EquipConfirmListener(this, item,
					e, cd));
			cd.show();
		}
		else {
			int exppay = oldItem.getTotalExp();
			
			ConfirmDialog cd = new ConfirmDialog(
					"当前武将已经装备"
							+ oldItem.getDisplayName()
							+ "("
							+ oldItem.getLevel()
							+ "级),是否替换?替换后原装备消失,系统将退还"
							+ oldItem.getTotalExp()
							+ "铜币", true, true);

			cd.offsetX = GameView.centerX - cd.getWidth()
					/ 2;
			cd.offsetY = GameView.centerY - cd.getHeight()
					/ 2;
			cd.setListener(new EquipReplaceListener(this, item,
					e, exppay, cd));
			cd.show();
		}
	}
}
