/*
 * Shows a dialog where the player types a name and presses the add button to send a friend
 * request, above a paged list of pending friend requests read from GameState2. The screen listens
 * to its own button through onItem. rebuildList swaps in a new list built from the current
 * requests and is public, so it can be run again later. A static instance points at the live
 * screen from construction until release, and onBack swaps in a new FriendPowerPanel.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;
import sandy.king.ui.item.FriendItemView;

public final class AddAllyScreen extends DialogFrame implements ItemListener
{
	/**
	 * Set by the constructor and cleared by release, so it is null while no screen is live.
	 */
	public static AddAllyScreen instance;
	
	private PagedGridView list = null;
	/**
	 * Holds the same vector object as GameState2.friendRequests at the last rebuildList, not a
	 * copy of its contents.
	 */
	private Vector friends = null;
	
	private Button2 addButton = null;
	private TextField nameInput = null;
	
	@Override
	public void release()
	{
		super.release();
		instance = null;
	}
	
	public AddAllyScreen()
	{
		super(52, GraphicsUtil.loadSprite("添加同盟文字"));
		instance = this;
		
		IconSprite isprite = new IconSprite(GraphicsUtil.loadSprite("添加好友标题"));
		isprite.offsetX = 0;
		isprite.offsetY = 215;
		addChild(isprite);
		
		isprite = new IconSprite(GraphicsUtil.loadSprite("添加好友框"));
		isprite.offsetX = 90;
		isprite.offsetY = 240 - isprite.getHeight()/2;
		addChild(isprite);
		
		// The text field takes the frame sprite's size and the same offsets, so it lies exactly
		// over the frame.
		nameInput = new TextField("请输入玩家名字", isprite.getWidth(), isprite.getHeight(), false);
		nameInput.offsetX = isprite.offsetX;
		nameInput.offsetY = isprite.offsetY;
		addChild(nameInput);
		
		addButton = new Button2(GraphicsUtil.loadSprite("添加按钮"),
				GraphicsUtil.loadSprite("添加按钮1"),
				GraphicsUtil.loadSprite("添加按钮2"));
		// Right edge 60 pixels in from the screen edge and centred on y 240, so a 60-pixel-high
		// button gets offsetY 210.
		addButton.offsetX = GameView.screenWidth - addButton.getWidth() - 60;
		addButton.offsetY = 240 - addButton.getHeight()/2;
		addButton.setLongHold();
		addButton.setListener(this);
		addChild(addButton);
		
		// Must run in the constructor, because start calls list.startSlide and canStart and
		// isComplete read the list.
		rebuildList();
	}
	
	@Override
	public void onItem(Widget widget)
	{
		if (addButton == widget)
		{
			// Null or empty text shows a message instead of sending, while text made only of
			// spaces still goes out as the name.
			if (nameInput.getText() != null && !"".equals(nameInput.getText()))
			{
				RequestSender.sendRequestFriend(nameInput.getText());
			}
			else
			{
				GameView.showMessage("请输入玩家名字!");
			}
		}
	}
	
	@Override
	public void onBack()
	{
		GraphicsUtil.replaceScene(new FriendPowerPanel());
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
	
	// rebuilds the list of pending friend requests
	public void rebuildList()
	{
		// The old list is detached and released before the new one is built, so repeated calls
		// leave one list on screen.
		if (list != null)
		{
			this.removeChild(list);
			list.release();
		}
		
		this.friends = GameState2.friendRequests;
		
		list = new PagedGridView(445, 100, 20);
		list.offsetX = 0;
		list.offsetY = 265;
		
		for (int i = 0; i < friends.size(); i++)
		{
			PlayerInfo f = (PlayerInfo)friends.elementAt(i);
			
			FriendItemView biv = new FriendItemView(f);
			biv.setWidth(460);
			biv.setHeight(100);
			list.addItem(biv);
		}

		this.addChild(list);
	}
}
