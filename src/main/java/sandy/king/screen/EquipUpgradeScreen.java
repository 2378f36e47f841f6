/*
 * Lists every item from GameState2.getItems, equipped or not, as UpgradeCells and starts the
 * upgrade confirmation when one is tapped. The constructor sorts that vector in place with the
 * same exchange sort as the list screen, but uses getStatus where that screen uses freeFlag. It
 * then builds the cells in that order and opens the secondary main menu. openUpgradeDialog is
 * static, so the detail popup and the cell listener share its level checks and the confirm dialog,
 * whose accept goes to UpgradeConfirmListener.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.cell.UpgradeCell;

//合成升级装备列表画面
public final class EquipUpgradeScreen extends DialogFrame 
{
	public static EquipUpgradeScreen instance = null;
	private PagedGridView itemList = null;
	private Vector items = null;
	
    public EquipUpgradeScreen() 
    {
    	super(45, GraphicsUtil.loadSprite("装备升级文字"));
    
    	instance = this;
    	
		//根据品质或者等级提供排序，排序条件为升阶>升级>升等>升品质
		Vector equips = GameState2.getItems();
		int temp = 0;
		for (int i=0; i<(equips.size()-1); i++)
		{
			for (int j=i+1; j<equips.size(); j++)
			{
				if (((Equipment)equips.get(i)).getStatus() < ((Equipment)equips.get(j)).getStatus())
				{
					//升阶
					temp = i;
					Equipment temp1 = (Equipment)equips.get(temp);
					equips.setElementAt((Equipment)equips.get(j), i);
					equips.setElementAt(temp1, j);
				}
				else if (((Equipment)equips.get(i)).getStatus() == ((Equipment)equips.get(j)).getStatus())
				{
					if (((Equipment)equips.get(i)).getLevel() < ((Equipment)equips.get(j)).getLevel())
					{
						//升级
						temp = i;
						Equipment temp1 = (Equipment)equips.get(temp);
						equips.setElementAt((Equipment)equips.get(j), i);
						equips.setElementAt(temp1, j);
					}
					else if (((Equipment)equips.get(i)).getLevel() == ((Equipment)equips.get(j)).getLevel())
					{
						if (((Equipment)equips.get(i)).getRankBonus() < ((Equipment)equips.get(j)).getRankBonus())
						{
							//升等
							temp = i;
							Equipment temp1 = (Equipment)equips.get(temp);
							equips.setElementAt((Equipment)equips.get(j), i);
							equips.setElementAt(temp1, j);
						}
						else if (((Equipment)equips.get(i)).getRankBonus() == ((Equipment)equips.get(j)).getRankBonus())
						{
							if (((Equipment)equips.get(i)).getQuality() > ((Equipment)equips.get(j)).getQuality())
							{
								//品质
								temp = i;
								Equipment temp1 = (Equipment)equips.get(temp);
								equips.setElementAt((Equipment)equips.get(j), i);
								equips.setElementAt(temp1, j);
							}
						}
					}
				}
				
			}
		}
		items = equips;
		
		//滑动列表
		this.itemList = new PagedGridView(495, 100, 20);
	    this.itemList.offsetX = 0;
	    this.itemList.offsetY = 215;
	    for (int i = 0; i < this.items.size(); i++) 
	    {
	    	Equipment item = (Equipment)this.items.elementAt(i);
	      UpgradeCell cell = new UpgradeCell(item);
	      cell.setWidth(460);
	      cell.setHeight(100);
	      
	      this.itemList.addItem(cell);
	    } 
	    addChild(this.itemList);
	    
	    this.itemList.setListener(new UpgradeItemClickListener(this));
	    
	    // Requires MainScene.instance to exist when the screen is built.
	    MainScene.instance.openMenuTwo();
    }
    //打开升级对话框
    public static void openUpgradeDialog(Equipment item) 
    {
    	String text = null;
    	if (item.getHero() == null)
    	{
    		if (item.getLevel() >= 100)
    		{
    			GameView.showMessage("装备已达最高等级100");
    			return;
    		}
    		else
        		text = "本次升级装备" + item.getDisplayName() + "" 
        				+ Equipment.getExpRequired(item.getLevel() + 1) + "";
    	}
    	else
    	{
    		// For example, a level 20 item on a level 20 hero is refused, while a level 19 item
    		// may go to 20.
    		if (item.getLevel() >= item.getHero().getLevel())
    		{
    			GameView.showMessage("装备等级不能超过武将等级");
    			return;
    		}
    		else
        		text = "本次升级装备" + item.getDisplayName() + "" 
        				+ Equipment.getExpRequired(item.getLevel() + 1) + "";
    	}
    	
    	
    	ConfirmDialog dialog = new ConfirmDialog(text, true, true);
    	dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
    	dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
    	
    	// The listener keeps the dialog so it can close it when the player accepts.
    	dialog.setListener(new UpgradeConfirmListener(dialog, item));
    	dialog.show();
    }
    
  @Override
  public final void release() {
    super.release();
	instance = null;
  }
  
	/**
	 * Clears the cell that shows this exact item reference but leaves the cell in the list; does
	 * nothing if the item is not listed.
	 */
	public final void removeItem(Equipment item) 
	{
		for (int i = 0; i < this.itemList.getItems().size(); i++) 
		{
			UpgradeCell cell = (UpgradeCell)this.itemList.getItems().get(i);
			
			if (cell.getItem() == item) 
			{
				cell.clear();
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
