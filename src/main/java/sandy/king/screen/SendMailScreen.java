/*
 * Shows one MailItemView row for each entry in GameState2.friends in a paged grid and opens the
 * main scene's sixth menu on construction. The screen's own onItem and refresh add nothing beyond
 * the superclass, and back leads to a new HomeScene. A static instance stays set from construction
 * until release.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.Widget;
import sandy.king.ui.item.MailItemView;

public final class SendMailScreen extends DialogFrame implements ItemListener
{
	public static SendMailScreen instance;
	
	private PagedGridView list = null;
	private Vector items = null;
	
	@Override
	public void release()
	{
		super.release();
		instance = null;
	}
	
	public SendMailScreen()
	{
		super(18, GraphicsUtil.loadSprite("发信文字"));
		instance = this;
		
		if (list != null)
		{
			this.removeChild(list);
			list.release();
		}

		// Shares GameState2.friends directly, so the list reflects the vector's contents at
		// construction time.
		items = GameState2.friends;
		
		list = new PagedGridView(495, 100, 20);
		list.offsetX = 0;
		list.offsetY = 215;
		
		for (int i = 0; i < items.size(); i++)
		{
			PlayerInfo f = (PlayerInfo)items.elementAt(i);
			
			MailItemView mivc = new MailItemView(f);
			mivc.setWidth(460);
			mivc.setHeight(100);
			list.addItem(mivc);
		}
		
		this.addChild(list);
		
		// Needs MainScene.instance to be set when this screen is built.
		MainScene.instance.openMenuSix();
	}
	
	@Override
	public void onItem(Widget widget)
	{
	}
	
	@Override
	public void onBack()
	{
		GraphicsUtil.replaceScene(new HomeScene());
	}
	
	@Override
	public void start()
	{
		super.start();
		
		// The constructor always builds the list, so start can call it without a null check.
		list.startSlide();
	}

	@Override
	public void refresh()
	{
		super.refresh();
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
