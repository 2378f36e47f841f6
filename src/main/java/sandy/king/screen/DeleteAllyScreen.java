/*
 * Lets the player tick allies from GameState2.friends and remove them with one DelFriend request.
 * Each row is an AllyItemView in a SelectionGroup whose taps go through DeleteAllyItemListener.
 * The delete button routes to onItem, which packs the flagged owners into the request. refresh
 * keeps a label showing how many rows are flagged and rebuilds the rows when the ally count no
 * longer matches. A static instance is set between construction and release.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.PlayerInfo;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.SelectionGroup;
import sandy.king.ui.Widget;
import sandy.king.ui.item.AllyItemView;

public final class DeleteAllyScreen extends DialogFrame implements ItemListener
{
	public static DeleteAllyScreen instance;
	/**
	 * Package-private so DeleteAllyItemListener can reach the rows by index.
	 */
	SelectionGroup list = null;
	private Vector friends = null;
	
	private Button2 deleteButton = null;
	
	@Override
	public void release()
	{
		super.release();
		instance = null;
	}
	
	public DeleteAllyScreen()
	{
		super(53, GraphicsUtil.loadSprite("删除同盟文字"));
		instance = this;
		
		IconSprite isprite = new IconSprite(GraphicsUtil.loadSprite("添加好友标题"));
		isprite.offsetX = 0;
		isprite.offsetY = 215;
		addChild(isprite);
		
		// The label starts at zero to match selectedCount's initial value, and refresh rewrites
		// the text only when the flagged count changes.
		countLabel = new DynamicText("已选择0个同盟", 20, -16711936);
		countLabel.offsetX = 115;
		countLabel.offsetY = 240 - countLabel.getHeight()/2;
		addChild(countLabel);
		
		deleteButton = new Button2(GraphicsUtil.loadSprite("删除按钮"),
				GraphicsUtil.loadSprite("添加按钮1"),
				GraphicsUtil.loadSprite("添加按钮2"));
		deleteButton.offsetX = GameView.screenWidth - deleteButton.getWidth() - 60;
		deleteButton.offsetY = 240 - deleteButton.getHeight()/2;
		deleteButton.setLongHold();
		deleteButton.setListener(this);
		addChild(deleteButton);
		
		rebuildList();
	}
	
	@Override
	public void onItem(Widget widget) {		
		if (deleteButton == widget) {
			// The flagged owners are cast to PlayerInfo below, and with none flagged the button
			// does nothing.
			ArrayList plis = list.getFlaggedOwners();
			
			if (plis == null || plis.size() <= 0)
			{
				return;
			}
			
			ApiRequest req = ApiFactory.createRequest("DelFriend");
			// The PlayerInfo list travels with the request while the names go out as a JSON array
			// string, e.g. two allies named a and b give the FriendID value ["a","b"].
			req.addAttachment(plis);
			
			JSONArray names = new JSONArray();
			for (int i = 0; i < plis.size(); ++i)
			{
				names.put(((PlayerInfo) plis.get(i)).getName());
			}
			
			req.addParam("FriendID", names.toString());
			
			GraphicsUtil.sendRequest(req);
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

	/**
	 * Declared after the constructor, but Java runs these initializers before the constructor
	 * body, so the label built there is not reset to null.
	 */
	private DynamicText countLabel = null;
	private int selectedCount = 0;
	
	@Override
	public void refresh()
	{
		super.refresh();
		// The DelFriend reply calls this after removing allies: the rows follow the ally list.
		if (list.getItems().size() != GameState2.friends.size())
		{
			rebuildList();
		}
		// Rewrites the label only when the flagged count differs from the last one shown, e.g.
		// ticking a third ally moves it from 2 to 3 and updates the text once.
		if (selectedCount != list.getFlaggedCount())
		{
			selectedCount = list.getFlaggedCount();
			countLabel.setText("已选择" + selectedCount + "个同盟");
		}
	}
	
	@Override
	public boolean isComplete()
	{
		return list != null && list.isFinished();
	}
	
	// rebuilds the selectable list of allies
	public void rebuildList()
	{
		if (list != null)
		{
			this.removeChild(list);
			list.release();
		}
		
		this.friends = GameState2.friends;
		
		list = new SelectionGroup(445);
		list.offsetX = 0;
		list.offsetY = 265;
		
		for (int i = 0; i < friends.size(); i++)
		{
			PlayerInfo f = (PlayerInfo)friends.elementAt(i);
			
			AllyItemView biv = new AllyItemView(f);
			biv.setWidth(460);
			biv.setHeight(100);
			list.addItem(biv);
		}
		
		// A new listener is attached on every rebuild, since each rebuild creates a new
		// SelectionGroup.
		list.setListener(new DeleteAllyItemListener(this));

		this.addChild(list);
	}
}
