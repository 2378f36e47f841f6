/*
 * Lists the player's equipment from GameState2 in a paged grid, sorted before display, with a
 * count of free items out of 100. Tapping a row opens an EquipDetailScreen over this screen
 * through EquipItemClickListener2. When there is no equipment, a hint and a button leading to
 * HistoryListView are added, and the empty list is still built so start and the completion checks
 * keep working. The constructor relies on MainScene.instance being set, since it opens that
 * scene's second menu.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.FadingSprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.EquipItemView;

public final class EquipBagScreen extends DialogFrame
{
	/**
	 * Set during construction and cleared by release.
	 */
	public static EquipBagScreen instance = null;
	private PagedGridView list = null;
	private Vector items = null;
	
	@Override
	public void release()
	{
		super.release();
		instance = null;
	}
	
	public EquipBagScreen()
	{
		super(24, GraphicsUtil.loadSprite("武将装备文字"));
		instance = this;
		
		// Sorted in place, so the order of the shared vector from GameState2 changes too.
		Vector itms = GameState2.getItems();
		// level and rank bonus descending, then quality ascending
		for (int i = 0; i < itms.size() - 1; i++) {
			for (int j = i + 1; j < itms.size(); j++) {
				
				// An exchange sort: after each pass of i, position i holds the highest remaining
				// item, e.g. items with level, rank bonus and quality (5,1,3), (7,0,1), (5,2,2)
				// end up ordered (7,0,1), (5,2,2), (5,1,3).
				if (((Equipment) itms.get(i)).getLevel() < ((Equipment) itms.get(j)).getLevel()) {

					Equipment temp = (Equipment) itms.get(i);

					itms.setElementAt(
							(Equipment) itms.get(j), i);

					itms.setElementAt(temp, j);
				} else if (((Equipment) itms.get(i)).getLevel() == ((Equipment) itms
						.get(j)).getLevel()) {
					if (((Equipment) itms.get(i)).getRankBonus() < ((Equipment) itms
							.get(j)).getRankBonus()) {
						Equipment temp = (Equipment) itms.get(i);

						itms.setElementAt(
								(Equipment) itms.get(j), i);

						itms.setElementAt(temp, j);
					} else if (((Equipment) itms.get(i)).getRankBonus() == ((Equipment) itms
							.get(j)).getRankBonus()) {
						if (((Equipment) itms.get(i)).getQuality() > ((Equipment) itms
								.get(j)).getQuality()) {
							Equipment temp = (Equipment) itms.get(i);

							itms.setElementAt(
									(Equipment) itms.get(j), i);

							itms.setElementAt(temp, j);
						}
					}
				}
			}
		}
		this.items = itms;
		
		// With zero items, the hint sprites and a 175-by-54 button over the second sprite are
		// added, and the list below is built with no rows.
		if (items.size() <= 0)
		{
			IconSprite nowpn = new IconSprite(GraphicsUtil.loadSprite("未获装备提示1"));
			nowpn.offsetX = GameView.centerX - nowpn.getWidth() / 2;
			nowpn.offsetY = GameView.centerY + 50 - nowpn.getHeight() / 2;
			addChild(nowpn);
			
			FadingSprite divspr2 = new FadingSprite(GraphicsUtil.loadSprite("未获装备提示2"));
			divspr2.offsetX = nowpn.offsetX + 101;
			divspr2.offsetY = nowpn.offsetY + 62;
			addChild(divspr2);
			
			Button2 btn = new Button2(175, 54);
			btn.offsetX = divspr2.offsetX;
			btn.offsetY = divspr2.offsetY;
			btn.setListener(new NoEquipButtonListener(this));
			addChild(btn);
		}
		
		list = new PagedGridView(495, 100, 20);
		list.offsetX = 0;
		list.offsetY = 215;
		
		for (int i = 0; i < items.size(); i++)
		{
			Equipment equip = (Equipment)items.elementAt(i);
			EquipItemView biv = new EquipItemView(equip);
			biv.setWidth(460);
			biv.setHeight(100);
			list.addItem(biv);
		}
		
		addChild(list);
		
		list.setListener(new EquipItemClickListener2(this));
		
		// white below 100 items, red otherwise
		int filter = items.size() < 100 ? -1
				: -65536;
		
		// The label counts orphan items from GameState2, while the color above uses the full items
		// size, so the two may differ.
		DynamicText text = new DynamicText("装备数:" + GameState2.countFreeItems() + "/100", 18, filter);
		text.offsetX = GameView.screenWidth - text.getWidth() - 20;
		text.offsetY = 220;
		text.setSprite(GraphicsUtil
				.loadSprite("map_amount"));
		addChild(text);
		
		MainScene.instance.openMenuTwo();
	}
	
	
	
	/**
	 * Finds the first row holding this very Equipment object, by reference equality, and selects
	 * it; an item not in the list is ignored.
	 */
	public void selectItem(Equipment equip)
	{
		for (int j = 0; j < list.getItems().size(); j++)
		{
			EquipItemView biv = (EquipItemView)list.getItems().get(j);
			if (biv.getItem() == equip)
			{
				biv.select(equip);
				break;
			}
		}
	}
	
	@Override
	public void onBack() {
		GraphicsUtil.replaceScene(new HomeScene());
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
