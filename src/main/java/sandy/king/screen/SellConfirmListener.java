/*
 * Runs when the sell button fires. It scans the flagged items, and if any has a rank bonus above 3
 * it asks for confirmation with a ConfirmDialog whose accept goes to SellOverwriteListener.
 * Otherwise it sends the sell request at once.
 */
package sandy.king.screen;

import java.util.ArrayList;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.model.Equipment;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

//点击出售后的回调
final class SellConfirmListener implements ItemListener 
{
	final EquipSellScreen owner;
	
	  SellConfirmListener(EquipSellScreen paramRef) 
	  {
	    this.owner = paramRef;
	  }

  @Override
  public final void onItem(Widget source) 
  {
	  boolean overWrite = false;
		
	  //判断选中的装备中是否有高品质的装备
	  ArrayList selectedItems = this.owner.itemList.getFlaggedOwners();
	  for (int i=0; i<selectedItems.size(); i++)
	  {
		  Equipment equip = (Equipment)selectedItems.get(i);
		  // For example, a selection with rank bonuses 2 and 4 triggers the prompt; one match is
		  // enough, so the loop stops there.
		  if (equip.getRankBonus() > 3)
		  {
			  overWrite = true;
			  break;
		  }
	  }
	  
	  //如果有高品质的装备，进行提示
	  if (overWrite)
	  {
		  ConfirmDialog dialog = new ConfirmDialog("您出售的装备中包含蓝色以上品质装备，是否继续出售？", true, true);
		  dialog.offsetX = GameView.centerX - dialog.getWidth() / 2;
		  dialog.offsetY = GameView.centerY - dialog.getHeight() / 2;
		  dialog.setListener(new SellOverwriteListener(this, dialog));
		  dialog.show();
	  }
	  //如果没有高品质的装备，正常提交
	  else
	  {
		  // Reads the flagged items again at send time instead of reusing the list scanned above.
		  RequestSender.sendSellEquips(this.owner.itemList.getFlaggedOwners());
	  }
	   
  }
}
