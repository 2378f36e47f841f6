/*
 * Builds a centred popup that shows one equipment item's name, icon, level and at most one stat
 * row, and routes its button clicks. The constructor lays out the background and close button,
 * then calls refreshInfo to create the item-dependent widgets. The share and upgrade buttons are
 * added only when GameState2.hasItem reports the item as owned. refreshInfo can run again later
 * because it first detaches and releases the widgets from the previous call. onItem picks an
 * action by comparing the clicked widget with the stored button references.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ListCell;
import sandy.king.ui.Widget;

//装备详情弹出界面
public final class EquipDetailScreen extends PanelBase implements ItemListener
{
	/**
	 * Points at the most recently constructed popup; each constructor call overwrites it.
	 */
	public static EquipDetailScreen instance = null;
	
	/**
	 * Every value refreshInfo displays is read from this item, so it must be set before
	 * refreshInfo runs.
	 */
	private Equipment item = null;
	
	/**
	 * These widgets are rebuilt by refreshInfo and are null until its first call; statIcon and
	 * statValue stay null when the item's config has no nonzero bonus.
	 */
	private ListCell icon = null;
	private Button2 closeButton = null;
	/**
	 * Both stay null for items that are not owned, so onItem's comparisons with them never match a
	 * non-null source.
	 */
	private Button2 detailButton = null;
	private Button2 upgradeButton = null;
	private DynamicText levelLabel = null;
	private IconSprite statIcon = null;
	private DynamicText statValue = null;
	private DynamicText nameLabel = null;
	
	
    public EquipDetailScreen(Equipment equip) 
    {  
    	super(97);
    	
    	instance = this;
    	
    	this.item = equip;
    	
    	IconSprite back = new IconSprite(GraphicsUtil.createSprite(""));
    	// Centres the panel on screen from the background's size. For example, a 400x300
    	// background with a centre of (240,400) gives an offset of (40,250).
    	this.offsetX = GameView.centerX - back.getWidth() / 2;
    	this.offsetY = GameView.centerY - back.getHeight() / 2;
    	
    	back.offsetX = 0;
    	back.offsetY = 0;
    	addChild(back);
    	
    	//关闭按钮
    	this.closeButton = new Button2(GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""), 
    			GraphicsUtil.loadSprite(""));
    	// Centres the close button horizontally and puts its bottom edge 30 pixels above the
    	// bottom of the background.
    	this.closeButton.offsetX = back.getWidth() / 2 - this.closeButton.getWidth() / 2;
    	this.closeButton.offsetY = back.getHeight() - this.closeButton.getHeight() - 30;
    	this.closeButton.setListener(this);
    	
    	addChild(this.closeButton);
    	
    	// The item widgets are created here, before the owned-only buttons, so they are added to
    	// the panel ahead of those buttons.
    	refreshInfo();	
    	
    	// Only owned items get the share and upgrade actions; for any other item both button
    	// fields stay null.
    	if (GameState2.hasItem(equip))
    	{
    		//按钮
        	this.detailButton = new Button2(GraphicsUtil.loadSprite("炫耀按钮文字"), 
        			GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
        	// The two buttons are centred 78 pixels left and right of the background's midline,
        	// and their tops are placed 45 pixels above the close button's height plus the
        	// button's own height.
        	this.detailButton.offsetX = back.getWidth() / 2 - 78 - 
        	this.detailButton.getWidth() / 2;
        	this.detailButton.offsetY = this.closeButton.offsetY - this.detailButton.getHeight() - 
        	45;
        	this.detailButton.setListener(this);
        	addChild(this.detailButton);
        	this.upgradeButton = new Button2(GraphicsUtil.loadSprite("升级按钮文字"), 
        			GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
        	this.upgradeButton.offsetX = back.getWidth() / 2 + 78 - this.detailButton.getWidth() / 2;
        	this.upgradeButton.offsetY = this.detailButton.offsetY;
        	this.upgradeButton.setListener(this);
        	addChild(this.upgradeButton);
    	}

    }
    
    //弹出框点击后的执行动作
    @Override
    public final void onItem(Widget source) 
    {
      // Dispatch works by reference identity. Close destroys the popup, share sends the item
      // through RequestSender, and upgrade hands the item to EquipUpgradeScreen's shared
      // confirmation flow.
      if (this.closeButton == source) 
      {
        destroy();
      } 
      else if (this.detailButton == source) 
      {
    	RequestSender.sendEquipShow(item);
      } 
      else if (this.upgradeButton == source) 
      {
    	// openUpgradeDialog may show a message and return without a dialog when the item is at its
    	// level cap.
    	EquipUpgradeScreen.openUpgradeDialog(item);
      } 
    }
    
    /**
     * Rebuilds the item-dependent widgets in place so callers can re-run it after the item
     * changes. Each old widget is removed and released before its replacement is created, so
     * repeated calls do not stack duplicates.
     */
    public final void refreshInfo()
	  {
		//首先删除已有的内容
		  if (this.icon != null)
		{
	    	removeChild(this.icon);
	    	this.icon.release();
	    	this.icon = null;
	    }
	    
	    if (this.levelLabel != null) 
	    {
	    	removeChild(this.levelLabel);
	    	this.levelLabel.release();
	    	this.levelLabel = null;
	    }
	    
	    if (this.statIcon != null) 
	    {
	    	removeChild(this.statIcon);
	    	this.statIcon.release();
	    	this.statIcon = null;
	    }
	    
	    if (this.statValue != null) 
	    {
	    	removeChild(this.statValue);
	    	this.statValue.release();
	    	this.statValue = null;
	    }
	    
	    if (this.nameLabel != null) 
	    {
	    	removeChild(this.nameLabel);
	    	this.nameLabel.release();
	    	this.nameLabel = null;
	    }
		
		//改变内容
	    //设置名字
	    String s = item.getDisplayName();
	    // Text widgets are centred on fixed anchor points by subtracting half their measured size.
	    // For example, a name 120 wide gets offsetX 198 - 60 = 138.
	    this.nameLabel = new DynamicText(s, 20, -1);
	    this.nameLabel.offsetX = 198 - this.nameLabel.getWidth() / 2;
	    this.nameLabel.offsetY = 90 - this.nameLabel.getHeight() / 2;
	    addChild(this.nameLabel);
	    
	    //设置头像
	    this.icon = new ListCell(item);
	    // The icon cell is centred on (85,165).
	    this.icon.offsetX = 85 - this.icon.getWidth() / 2;
	    this.icon.offsetY = 165 - this.icon.getHeight() / 2;
	    addChild(this.icon);
	    
	    //设置等级
	    String level = String.valueOf(item.getLevel());
	    
	    this.levelLabel = new DynamicText(level + "", 20, -1);
	    // The level and the stat value share the x anchor 298, so they line up in one centred
	    // column.
	    this.levelLabel.offsetX = 298 - this.levelLabel.getWidth() / 2;
	    this.levelLabel.offsetY = 136 - this.levelLabel.getHeight() / 2;
	    addChild(this.levelLabel);
	    
	    //标识和数值
	    if (item.getConfig().getAttackBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getAttack());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	// Adding 0 keeps the value's top edge level with the icon's top.
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getDefenseBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getDefense());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getHpBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getSpeed());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getSpeedBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getHpValue());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getCritBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getAtkValue());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getDodgeBonus() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getDefValue());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    else if (item.getConfig().getRarity() != 0)
	    {
	    	Sprite sprite = GraphicsUtil.loadSprite("");
	    	this.statIcon = new IconSprite(sprite);
	    	this.statIcon.offsetX = 181;
	    	this.statIcon.offsetY = 189;
	    	addChild(this.statIcon);
	    	
	    	String value = String.valueOf(item.getSpdValue());
	    	
	    	this.statValue = new DynamicText(value + "", 20, -1);
	    	this.statValue.offsetX = 298 - this.statValue.getWidth() / 2;
	    	this.statValue.offsetY = this.statIcon.offsetY + 0;
	    	addChild(this.statValue);
	    }
	    
	    	  
	  }

}
