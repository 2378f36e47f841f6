/*
 * Lists unequipped equipment as checkable SellCells and shows a confirm panel with the selected
 * count and total while any cell is checked. Tapping a cell toggles it through
 * SellItemClickListener, and the sell button passes the flagged items to SellConfirmListener.
 * refresh keeps the panel in step with the selection: it disables the main menu while the panel is
 * visible and re-enables it when the panel hides. The active flag, cleared in onBack, stops the
 * panel from reappearing once the screen is leaving.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.SelectionGroup;
import sandy.king.ui.TextLabel;
import sandy.king.ui.cell.SellCell;

//装备出售界面
public final class EquipSellScreen extends DialogFrame {
	//备选装备列表
	SelectionGroup itemList;
	//装备列表
	private Vector items;
	//是否活动
	private boolean active;
	private Container panel;
	private TextLabel confirmLabel;
	//已选中的装备数量
	private int selectedCount;

	//初始化装备出售界面
	public EquipSellScreen() 
	{
		super(25, GraphicsUtil.loadSprite("出售装备文字"));
		// 备选装备列表
		itemList = null;
		// 装备列表
		items = null;
		active = true;
		// 确认框的容器
		panel = new Container(0, true, false);
		// 确定出售
		confirmLabel = new TextLabel("已选择0个装备,售价0,确定出售？", 20, -1, 300, 60);
		// 选中装备的数量
		selectedCount = 0;

		Vector equips = GameState2.getItems();
		//只选择出未装备的装备排序
		Vector unequipItems = new Vector();
		for (int i=0; i<equips.size(); i++)
		{
			Equipment equip = (Equipment)equips.elementAt(i);
			if (equip.getHero() == null)
			{
				unequipItems.add(equip);
			}
		}
		//排序
		GraphicsUtil.sortRankRecords(unequipItems);
		
		this.items = unequipItems;
		
		//滑动列表
		this.itemList = new SelectionGroup(495);
	    this.itemList.offsetX = 0;
	    this.itemList.offsetY = 215;
	    for (int i = 0; i < this.items.size(); i++) 
	    {
	    	Equipment item = (Equipment)this.items.elementAt(i);
	      SellCell cell = new SellCell(item);
	      cell.setWidth(460);
	      cell.setHeight(100);
	      
	      this.itemList.addItem(cell);
	    } 
	    this.itemList.setListener(new SellItemClickListener(this));
	    
	    addChild(this.itemList);
	    
	    IconSprite background = new IconSprite(GraphicsUtil.loadSprite(""));
	    // The panel background is centred horizontally and pinned to the bottom of the screen; the
	    // sell button sits 35 pixels from the right edge and 18 from the bottom.
	    background.offsetX = GameView.centerX - background.getWidth() / 2;
	    background.offsetY = GameView.screenHeight - background.getHeight();
	    this.panel.addChild(background);
	    
	    this.confirmLabel.offsetX = 40;
	    this.confirmLabel.offsetY = 735;
	    this.panel.addChild(this.confirmLabel);
	    
	    Button2 sellButton = new Button2(GraphicsUtil.loadSprite("出售按钮文字"), 
	    		GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
	    sellButton.offsetX = GameView.screenWidth - sellButton.getWidth() - 35;
	    sellButton.offsetY = GameView.screenHeight - sellButton.getHeight() - 18;
	    sellButton.setLongHold();
	    sellButton.setListener(new SellConfirmListener(this));
	    this.panel.addChild(sellButton);
	    
	    addChild(this.panel);
	    
	    // The panel starts hidden with the menu enabled until refresh sees a selection.
	    hideSellPanel();
	}

	// 恢复菜单并隐藏确认框
	private void hideSellPanel() 
	{
		// Requires MainScene.instance to be set whenever this runs.
		MainScene.instance.setMenuEnabled(true);
		this.panel.setVisible(false);
	}

	@Override
	public final void onBack() 
	{
		// Cleared before the scene switch so that any later refresh hides the panel instead of
		// showing it.
		this.active = false;
		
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

	/*
	 * 执行赋值操作
	 */
	@Override
	public final void refresh() 
	{
		super.refresh();

		//排列之前选择的元素
		int count = this.itemList.getFlaggedCount();
		// For example, checking two items with total exp 30 and 50 shows the panel and builds the
		// label from count 2 and total 80. The total is recomputed only when the count changes
		// from the last update.
		if ((this.active) && (count > 0)) 
		{
			MainScene.instance.setMenuEnabled(false);
			this.panel.setVisible(true);

			if (count != this.selectedCount) 
			{
				//获取选择的条目信息
				ArrayList chosen = this.itemList.getFlaggedOwners();
				
				int totalExp = 0;
				for (int i = 0; i < chosen.size(); i++) 
				{
					Equipment item = (Equipment)chosen.get(i);
					totalExp += item.getTotalExp();
				} 
				
				this.confirmLabel.setText("" + count + "" + totalExp + "");
				this.selectedCount = count;
			} 
		} 
		else 
		{
			// Resetting the count forces the label to be rebuilt the next time a selection
			// appears.
			this.selectedCount = 0;
			hideSellPanel();
		} 
	}

	@Override
	public final boolean isComplete() 
	{
		// Re-enables the main menu once the list's slide has finished; until then it returns
		// false.
		boolean complete = true;
		
		if ((this.itemList != null) && (this.itemList.isFinished())) 
		{
			MainScene.instance.setMenuEnabled(true);
		} 
		else 
		{
			complete = false;
		} 
		
		return complete;
	}
}
