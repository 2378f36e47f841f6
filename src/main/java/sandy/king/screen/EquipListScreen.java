/*
 * Builds a scrolling list of the player's unequipped equipment, sorted, with one EquipCell per
 * item. Taps go through EquipItemClickListener to the choose screen. The constructor filters and
 * sorts before it creates the cells, so the cell order is the sort order. start, canStart and
 * isComplete tie the screen's transition to the list's slide state, and onBack returns to the bag
 * screen.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.cell.EquipCell;

//打造升级列表界面
public final class EquipListScreen extends DialogFrame 
{
	/**
	 * Set by the constructor and cleared in release, so other code can tell whether this screen is
	 * open.
	 */
	public static EquipListScreen instance = null;
	private PagedGridView itemList = null;
	/**
	 * Holds the filtered, sorted items in the same order as the list's cells.
	 */
	private Vector items = null;
	
    public EquipListScreen() 
    {
    	super(24, GraphicsUtil.loadSprite("武将装备文字"));
    
    	instance = this;
    	
		Vector equips = GameState2.getItems();
		//只选择出未装备的装备排序
		Vector unequipItems = new Vector();
		for (int i=0; i<equips.size(); i++)
		{
			Equipment equip = (Equipment)equips.elementAt(i);
			// An item with no hero counts as unequipped.
			if (equip.getHero() == null)
			{
				unequipItems.add(equip);
			}
		}
		//排序
		sortItems(unequipItems);
		
		this.items = unequipItems;
		
		//滑动列表
		this.itemList = new PagedGridView(495, 100, 20);
	    this.itemList.offsetX = 0;
	    this.itemList.offsetY = 215;
	    for (int i = 0; i < this.items.size(); i++) 
	    {
	    	Equipment item = (Equipment)this.items.elementAt(i);
	      EquipCell cell = new EquipCell(item);
	      cell.setWidth(460);
	      cell.setHeight(100);
	      
	      this.itemList.addItem(cell);
	    } 
	    addChild(this.itemList);
	    
	    this.itemList.setListener(new EquipItemClickListener(this));
    }
    //静态方法排序
    private static void sortItems(Vector equipments) 
    {
		//根据品质或者等级提供排序，排序条件为升阶>升级>升等>升品质
    	for (int i=0; i<(equipments.size()-1); i++)
		{
			for (int j=i+1; j<equipments.size(); j++)
			{
				if (((Equipment)equipments.get(i)).getFreeFlag() < ((Equipment)equipments.get(j)).getFreeFlag())
				{
					//升阶
					Equipment temp1 = (Equipment)equipments.get(i);
					equipments.setElementAt((Equipment)equipments.get(j), i);
					equipments.setElementAt(temp1, j);
				}
				else if (((Equipment)equipments.get(i)).getFreeFlag() == ((Equipment)equipments.get(j)).getFreeFlag())
				{
					if (((Equipment)equipments.get(i)).getLevel() < ((Equipment)equipments.get(j)).getLevel())
					{
						//升级
						Equipment temp1 = (Equipment)equipments.get(i);
						equipments.setElementAt((Equipment)equipments.get(j), i);
						equipments.setElementAt(temp1, j);
					}
					else if (((Equipment)equipments.get(i)).getLevel() == ((Equipment)equipments.get(j)).getLevel())
					{
						if (((Equipment)equipments.get(i)).getRankBonus() < ((Equipment)equipments.get(j)).getRankBonus())
						{
							//升等
							Equipment temp1 = (Equipment)equipments.get(i);
							equipments.setElementAt((Equipment)equipments.get(j), i);
							equipments.setElementAt(temp1, j);
						}
						else if (((Equipment)equipments.get(i)).getRankBonus() == ((Equipment)equipments.get(j)).getRankBonus())
						{
							// When all four keys tie, the pair is not swapped and keeps its
							// current relative order.
							if (((Equipment)equipments.get(i)).getQuality() > ((Equipment)equipments.get(j)).getQuality())
							{
								//品质
								Equipment temp1 = (Equipment)equipments.get(i);
								equipments.setElementAt((Equipment)equipments.get(j), i);
								equipments.setElementAt(temp1, j);
							}
						}
					}
				}
				
			}
		}
	}
    
  @Override
  public final void release() {
    super.release();
	instance = null;
  }
  
	/**
	 * Finds the cell that holds this exact Equipment reference and has it redraw from the item. It
	 * stops at the first match and does nothing if the item is not listed.
	 */
	public final void updateItem(Equipment item) 
	{
		for (int i = 0; i < this.itemList.getItems().size(); i++) 
		{
			EquipCell cell = (EquipCell)this.itemList.getItems().get(i);
			
			if (cell.getItem() == item) 
			{
				cell.setItem(item);
				break;
			} 
		} 
	}
  
  @Override
  public final void onBack() {
    GraphicsUtil.replaceScene(new EquipBagScreen());
  }
  
	@Override
	public final void start() 
	{
		super.start();
		
		this.itemList.startSlide();
	}
	
	@Override
	public final boolean canStart() 
	{
		return ((this.itemList != null) && (this.itemList.isIdle()));
	}
	
	@Override
	public final boolean isComplete() 
	{
		return ((this.itemList != null) && (this.itemList.isFinished()));
	}
}
