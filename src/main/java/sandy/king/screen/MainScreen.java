/*
 * Builds the login screen and routes its two buttons. The constructor stacks a background, a login
 * panel, two text fields (the second in password mode), their label sprites and the two buttons,
 * then drops and re-opens the game connection and runs Startup. onItem either sends the two field
 * texts as a login request, or destroys this screen and shows RegisterScreen. rememberAccount
 * saves the same two texts. The static instance points at this screen from construction until
 * release.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.RequestSender;
import sandy.king.system.Startup;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;

public final class MainScreen extends Screen implements ItemListener {
	public static MainScreen instance = null;

	// 按钮
	private Button2 startButton = null;
	private Button2 backButton = null;
	private TextField firstInput = null;
	private TextField secondInput = null;
	int state = 0;

	public MainScreen() {
		super(5);
		instance = this;

		
		IconSprite bgImage = new IconSprite(GraphicsUtil
				.createSprite("mainbg.png"));
		addChild(bgImage);

		// 加入用户登录面板和按钮
		IconSprite loginSprite = new IconSprite(GraphicsUtil.loadSprite(""));
		loginSprite.offsetX = GameView.centerX - loginSprite.getWidth() / 2;
		loginSprite.offsetY = 520;
		addChild(loginSprite);

		startButton = new Button2(GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
		startButton.offsetX = GameView.centerX - startButton.getWidth() / 2;
		// Places the start button 180 pixels below the panel's top edge, at y = 520 + 180 = 700.
		startButton.offsetY = loginSprite.offsetY + 180;
		startButton.setListener(this);
		startButton.setLongHold();
		addChild(startButton);
		
		backButton = new Button2(GraphicsUtil.loadSprite(""),
				GraphicsUtil.loadSprite(""));
		// Centres the back button on the point (386, 577), the same row as the first input field.
		backButton.offsetX = 386 - backButton.getWidth() / 2;
		backButton.offsetY = 577 - backButton.getHeight() / 2;
		backButton.setListener(this);
		addChild(backButton);

		// 添加用户登录名和密码输入框
		firstInput = new TextField("", 155, 30, false);
		firstInput.offsetX = 220 - firstInput.getWidth() / 2;
		firstInput.offsetY = 577 - firstInput.getHeight() / 2;
		addChild(firstInput);
		secondInput = new TextField("", 155, 30, false);
		secondInput.offsetX = 220 - secondInput.getWidth() / 2;
		secondInput.offsetY = 635 - secondInput.getHeight() / 2;
		secondInput.enablePasswordMode(); // 设置密码输入状态
		addChild(secondInput);

		// 创建登录名和密码的文字
		IconSprite firstLabel = new IconSprite(GraphicsUtil
				.loadSprite(""));
		firstLabel.offsetX = loginSprite.offsetX + 50;
		// Labels sit 50 pixels in from the panel's left edge and 5 pixels below the top of their
		// field, so each label lines up with its input.
		firstLabel.offsetY = firstInput.offsetY + 5;
		addChild(firstLabel);

		IconSprite secondLabel = new IconSprite(GraphicsUtil
				.loadSprite(""));
		secondLabel.offsetX = loginSprite.offsetX + 50;
		secondLabel.offsetY = secondInput.offsetY + 5;
		addChild(secondLabel);

		// Disconnects before connecting, so each new MainScreen opens a fresh connection.
		GameResponseHandler.disconnect();
		GameResponseHandler.connect();
		Startup.run();
	}

	public static void prepare() {
	}

	@Override
	public final void release() {
		super.release();
		instance = null;
	}

	@Override
	public final void draw(GL10 gl, int ox, int oy) {
		super.draw(gl, ox, oy);
	}

	@Override
	public final void onItem(Widget widget) {
		if (startButton == widget) { // 登录按钮
			RequestSender.sendLoginAccount(firstInput.getText(), secondInput
					.getText(), "");
		} else if (backButton == widget) { // 注册按钮
			destroy();
			new RegisterScreen().show();
		}
	}
	
	@Override
	public final void refresh() {
		super.refresh();
	}

	public final void rememberAccount() {
		GraphicsUtil.saveAccount(firstInput.getText(), secondInput.getText());
	}
}
