/*
 * Builds the home screen and publishes itself through a static instance so that static
 * notifications can add its chat and reward badges. The constructor creates four large buttons in
 * a grid and six small buttons along the bottom, then the top bar, and adds the badges last
 * because their positions are taken from buttons that must already be placed. Building it also
 * closes the main menu and sends a signed ReceiveMail request. Each button gets a listener holding
 * this scene, and each tap replaces the scene or sends a request. release clears the static
 * instance so later notifications stop reaching a discarded screen.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TimedAnimation;

public final class HomeScene extends TimedAnimation {

	/**
	 * The live home screen, set by the constructor and cleared by release; null while no home
	 * screen exists.
	 */
	public static HomeScene instance = null;
	/**
	 * Stays set across home screens so a new one still shows the chat icon after an earlier
	 * notice.
	 */
	public static boolean pendingChat = false;
	
	private HomeTopBar topBar = null;
	private Button2 questButton = null;
	private Button2 arenaButton = null;
	private Button2 arenaEntryButton = null;
	private Button2 socialButton = null;
	private Button2 battleButton = null;
	private Button2 lobbyButton = null;
	private Button2 tavernButton = null;
	private Button2 battleStartButton = null;
	private Button2 bagButton = null;
	private Button2 shopButton = null;
	
	private IconSprite chatIcon = null;
	private IconSprite rewardIcon = null;
	
	public HomeScene() {
		super(14);
		
		instance = this;
		
		IconSprite bg = new IconSprite(GraphicsUtil.loadSprite("首页底图"));
		bg.offsetY = GameView.screenHeight - bg.getHeight();
		addChild(bg);

		questButton = new Button2(GraphicsUtil.loadSprite("D11"), GraphicsUtil.loadSprite("D12"));
		questButton.setListener(new QuestListener(this));
		
		arenaButton = new Button2(GraphicsUtil.loadSprite("D31"), GraphicsUtil.loadSprite("D32"));
		arenaButton.setListener(new ArenaListener(this));
		
		arenaEntryButton = new Button2(GraphicsUtil.loadSprite("D21"),GraphicsUtil.loadSprite("D22"));
		arenaEntryButton.setListener(new ArenaEntryListener(this));
		
		battleButton = new Button2(GraphicsUtil.loadSprite("D41"), GraphicsUtil.loadSprite("D42"));
		battleButton.setListener(new BattleListener(this));
		
		// Array order decides grid cells: even indices go to the left column and indices 0 and 1
		// to the top row.
		Button2[] buttons = {
			questButton,
			arenaEntryButton,
			arenaButton,
			battleButton
		};
		
		// 2x2 grid: columns at x 120/360, rows at y 490/630
		for(int i = 0; i < buttons.length; i++) {
			// For i = 3 (battleButton), 3 % 2 is 1 and 3 / 2 is 1, so it is centred on x 360, y
			// 630.
			buttons[i].offsetX = (i % 2 == 0) ? 120 - buttons[i].getWidth() / 2 : 360 - buttons[i].getWidth() / 2;
			buttons[i].offsetY = (i / 2 == 0) ? 490 - buttons[i].getHeight() / 2 : 630 - buttons[i].getHeight() / 2;
			addChild(buttons[i]);
		}
		
		socialButton = new Button2(GraphicsUtil.loadSprite("X21"), GraphicsUtil.loadSprite("X22"));
		socialButton.setListener(new SocialListener(this));
		
		lobbyButton = new Button2(GraphicsUtil.loadSprite("X31"), GraphicsUtil.loadSprite("X32"));
		lobbyButton.setListener(new LobbyListener(this));
		
		tavernButton = new Button2(GraphicsUtil.loadSprite("X51"), GraphicsUtil.loadSprite("X52"));
		tavernButton.setListener(new TavernListener(this));

		battleStartButton = new Button2(GraphicsUtil.loadSprite("X11"), GraphicsUtil.loadSprite("X12"));
		battleStartButton.setListener(new BattleStartListener(this));
		
		bagButton = new Button2(GraphicsUtil.loadSprite("X41"), GraphicsUtil.loadSprite("X42"));
		bagButton.setListener(new BagListener(this));
		
		shopButton = new Button2(GraphicsUtil.loadSprite("X01"), GraphicsUtil.loadSprite("X02"));
		shopButton.setListener(new ShopListener(this));

		Button2[] bottomButtons = {
			shopButton,
			lobbyButton,
			battleStartButton,
			tavernButton,
			bagButton,
			socialButton
		};
		
		for(int i = 0; i < bottomButtons.length; i++) {

			// Centres run 40, 120, 200, 280, 360, 440 for i = 0 to 5, and each button's bottom
			// edge sits at y 800.
			bottomButtons[i].offsetX = 40 + i * 80 - bottomButtons[i].getWidth() / 2;
			bottomButtons[i].offsetY = 800 - bottomButtons[i].getHeight();
			
			addChild(bottomButtons[i]);
		}

		topBar = new HomeTopBar();
		topBar.offsetY = 5;
		addChild(topBar);
		
		// Placed after every button has been created because the badges take their offsets from
		// shopButton and battleButton.
		if(pendingChat) {
			showChatIcon();
		}
		if(GameState2.hasCompletedQuest()) {
			showRewardIcon();
		}
		
		// Relies on MainScene.instance being set before any home screen is built.
		MainScene.instance.closeMenu();
		
		ApiRequest request = ApiFactory.createRequest("ReceiveMail");
		request.setSigned();
		GraphicsUtil.sendRequest(request);
	}
	
	/**
	 * Marks a chat line as unread and shows the icon on the live home screen, if there is one.
	 */
	public static void notifyChat() {
		pendingChat = true;
		if(instance != null) instance.showChatIcon();
	}
	
	/**
	 * Unlike notifyChat, nothing is remembered here; a later home screen shows the reward badge
	 * only if GameState2.hasCompletedQuest() reports a completed quest.
	 */
	public static void notifyReward() {
		if(instance != null) instance.showRewardIcon();
	}
	
	/**
	 * Any earlier badge is removed and released first, so repeated notices leave exactly one chat
	 * icon.
	 */
	private void showChatIcon() {
		
		if(chatIcon != null) {
			removeChild(chatIcon);
			chatIcon.release();
			chatIcon = null;
		}
		
		addChild(chatIcon = new IconSprite(GraphicsUtil.loadSprite("信息icon")));
		
		// Offset 45 pixels right of the shop button's left edge, level with its top.
		chatIcon.offsetX = shopButton.offsetX + 45;
		chatIcon.offsetY = shopButton.offsetY;
	}
	
	/**
	 * Uses the same replace-then-add pattern as showChatIcon, with the badge placed 85 right of
	 * and 20 below battleButton's corner.
	 */
	private void showRewardIcon() {
		
		if(rewardIcon != null) {
			removeChild(rewardIcon);
			rewardIcon.release();
			rewardIcon = null;
		}
		
		addChild(rewardIcon = new IconSprite(GraphicsUtil.loadSprite("奖icon")));
		
		rewardIcon.offsetX = battleButton.offsetX + 85;
		rewardIcon.offsetY = battleButton.offsetY + 20;
	}

	@Override
	public final void release() {
		super.release();
		instance = null;
	}
	
	@Override
	public final void draw(GL10 gl, int tx, int ty) {
		super.draw(gl, tx, ty);
	}
}
