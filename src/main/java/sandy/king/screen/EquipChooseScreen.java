/*
 * Lets the player pick a hero for one piece of equipment. Heroes from GameState2.getCards() that
 * are not over-powered are copied into a new vector, sorted and shown as EquipChooseItemView rows.
 * Taps go to EquipChooseListener, which reads the rows through the package-private list, and back
 * returns to a new EquipBagScreen.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.EquipChooseItemView;

public final class EquipChooseScreen extends DialogFrame
{
	PagedGridView list = null;
	private Vector items = null;
	
	private Equipment item = null;
	public EquipChooseScreen(Equipment item)
	{
		super(27, GraphicsUtil.loadSprite("装备使用文字"));
		
		this.item = item;

		Vector cards = GameState2.getCards();
		
		// A fresh vector, so filtering and sorting leave the order of the shared card vector
		// untouched.
		Vector cList = new Vector();
		for (int i = 0; i < cards.size(); ++i)
		{
			Hero h = (Hero)cards.elementAt(i);
			if (h.isOverPowered())
			{
				continue;
			}
			
			cList.add(h);
		}
		
		// Must run after item is set, since the sort compares canEquip(item).
		sortItems(cList);
		
		items = cList;
		
		list = new PagedGridView(495, 100, 20);
		list.offsetX = 0;
		list.offsetY = 215;
		
		for (int i = 0; i < items.size(); i++)
		{
			Hero f = (Hero)items.elementAt(i);
			
			EquipChooseItemView biv = new EquipChooseItemView(f, item);
			biv.setWidth(460);
			biv.setHeight(100);
			list.addItem(biv);
		}
		
		list.setListener(new EquipChooseListener(this, item));

		addChild(list);
	}

	// canEquip, level and affinity descending, then quality ascending
	private void sortItems(Vector cList) 
	{
		// Each key is compared only when the ones before it tie, e.g. a hero with canEquip 1 and
		// level 10 comes before one with canEquip 0 and level 20.
		for (int i = 0; i < cList.size() - 1; i++) {
			for (int j = i + 1; j < cList.size(); j++) 
			{
				if (((Hero) cList.get(i)).canEquip(item) < ((Hero) cList.get(j))
						.canEquip(item)) 
				{

					Hero temp = (Hero) cList.get(i);

					cList.setElementAt(
							(Hero) cList.get(j), i);

					cList.setElementAt(temp, j);
				} 
				else if (((Hero) cList.get(i)).canEquip(item) == ((Hero) cList
						.get(j)).canEquip(item))
				{
					
					if (((Hero) cList.get(i)).getLevel() < ((Hero) cList
							.get(j)).getLevel()) {
						Hero temp = (Hero) cList.get(i);

						cList.setElementAt(
								(Hero) cList.get(j), i);

						cList.setElementAt(temp, j);
					} else if (((Hero) cList.get(i)).getLevel() == ((Hero) cList
							.get(j)).getLevel()) {
						if (((Hero) cList.get(i)).getAffinityTotal() < ((Hero) cList
								.get(j)).getAffinityTotal()) {
							Hero temp = (Hero) cList.get(i);

							cList.setElementAt(
									(Hero) cList.get(j), i);

							cList.setElementAt(temp, j);
						} else if (((Hero) cList.get(i)).getAffinityTotal() == ((Hero) cList
								.get(j)).getAffinityTotal()) {
							if (((Hero) cList.get(i)).getQuality() > ((Hero) cList
									.get(j)).getQuality()) {
								Hero temp = (Hero) cList.get(i);

								cList.setElementAt(
										(Hero) cList.get(j), i);

								cList.setElementAt(temp, j);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onBack()
	{
		GraphicsUtil.replaceScene(new EquipBagScreen());
	}	
	
	@Override
	public void start()
	{
		super.start();

		list.startSlide();
	}
	
	@Override
	public boolean canStart()
	{
		return list != null && list.isIdle();
	}
	
	@Override
	public boolean isComplete()
	{
		return list != null && list.isFinished();
	}
}
