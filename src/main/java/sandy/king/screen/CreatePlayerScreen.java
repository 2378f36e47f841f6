/*
 * Name-entry screen for a new player in the country picked on GeneralSelectScreen. The constructor
 * uses the country number 1 to 3 to choose the country label, the portrait and the general image,
 * then adds a name field and back and enter buttons. Entering a non-empty name sends a
 * CreatePlayer request with the name and the country. Back returns to a fresh GeneralSelectScreen,
 * whose static selection still holds the earlier pick.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ResourceWidget;
import sandy.king.ui.ScaledImage;
import sandy.king.ui.TextField;
import sandy.king.ui.Widget;

public final class CreatePlayerScreen extends Screen implements ItemListener {
	public static CreatePlayerScreen instance = null;

	/**
	 * Ranges over 1 to 3; it indexes countryNames as country - 1 and chooses the portrait and
	 * general image.
	 */
	private int country = 0;
	private Button2 backButton = null;
	private Button2 enterButton = null;
	private TextField nameInput = null;

	private String[] countryNames = { "蜀国选项", "吴国选项", "魏国选项" };

	public CreatePlayerScreen(int country) {
		super(79);

		instance = this;

		this.country = country;

		Sprite titleSprite = GraphicsUtil.createSprite("select_qiming.png");
		IconSprite titleIcon = new IconSprite(titleSprite);
		this.addChild(titleIcon);

		Sprite countryTextSprite = GraphicsUtil
				.loadSprite(this.countryNames[country - 1]);
		IconSprite countryTextIcon = new IconSprite(countryTextSprite);
		countryTextIcon.offsetX = 50;
		countryTextIcon.offsetY = 181;
		this.addChild(countryTextIcon);

		String portraitFile;
		// Same country-to-portrait mapping and scale factors as
		// GeneralSelectScreen.updateSelection, drawn at a different position.
		switch (this.country) {
		case 1:
			portraitFile = "promotion1.png";
			break;
		case 2:
			portraitFile = "promotion3.png";
			break;
		case 3:
			portraitFile = "promotion4.png";
			break;
		default:
			portraitFile = "";
			break;
		}

		Sprite portraitSprite = GraphicsUtil.createSprite(portraitFile);
		ScaledImage portraitImage = new ScaledImage(portraitSprite, 1.3398693F,
				1.3392857F);
		portraitImage.offsetX = 128;
		portraitImage.offsetY = 212;
		this.addChild(portraitImage);

		if (country == 1) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals8.png");
			IconSprite generalIcon = new IconSprite(generalSprite);
			// Centred horizontally by subtracting half the sprite width from the screen centre.
			generalIcon.offsetX = GameView.centerX - generalIcon.getWidth() / 2;
			generalIcon.offsetY = 208;
			this.addChild(generalIcon);
		} else if (country == 2) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals25.png");
			IconSprite generalIcon = new IconSprite(generalSprite);
			generalIcon.offsetX = GameView.centerX - generalIcon.getWidth() / 2;
			generalIcon.offsetY = 208;
			this.addChild(generalIcon);
		} else if (country == 3) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals6.png");
			IconSprite generalIcon = new IconSprite(generalSprite);
			generalIcon.offsetX = GameView.centerX - generalIcon.getWidth() / 2;
			generalIcon.offsetY = 208;
			this.addChild(generalIcon);
		}

		Sprite prevTextSprite = GraphicsUtil.loadSprite("上一步按钮文字");
		Sprite prevBtnSprite1 = GraphicsUtil.loadSprite("按钮1");
		Sprite prevBtnSprite2 = GraphicsUtil.loadSprite("按钮2");
		this.backButton = new Button2(prevTextSprite, prevBtnSprite1,
				prevBtnSprite2);
		// Back and enter sit 120 pixels left and right of centre on the same row at y 670, each
		// centred on its own point.
		this.backButton.offsetX = GameView.centerX - 120
				- this.backButton.getWidth() / 2;
		this.backButton.offsetY = 670;
		this.backButton.setListener(this);
		this.addChild(this.backButton);

		Sprite enterTextSprite = GraphicsUtil.loadSprite("进入游戏按钮文字");
		Sprite enterBtnSprite1 = GraphicsUtil.loadSprite("按钮1");
		Sprite enterBtnSprite2 = GraphicsUtil.loadSprite("按钮2");
		this.enterButton = new Button2(enterTextSprite, enterBtnSprite1,
				enterBtnSprite2);
		this.enterButton.offsetX = GameView.centerX + 120
				- this.enterButton.getWidth() / 2;
		this.enterButton.offsetY = 670;
		this.enterButton.setLongHold();
		this.enterButton.setListener(this);
		this.addChild(this.enterButton);

		this.nameInput = new TextField("请输入君主名", 370, 65, false);
		this.nameInput.offsetX = 48;
		this.nameInput.offsetY = 563;
		this.nameInput.setMaxLength(14);
		this.addChild(this.nameInput);

		SpriteAnimation frameAnim = new SpriteAnimation("frame_eff2.png", 7, 2);
		frameAnim.setLoop(true);
		frameAnim.setFrameDelay(3);
		frameAnim.setScale(1.3666667F);

		ResourceWidget frameWidget = new ResourceWidget(frameAnim);
		frameWidget.offsetX = GameView.centerX - 10;
		frameWidget.offsetY = 360;
		this.addChild(frameWidget);
	}

	@Override
	public final void onItem(Widget w) {
		if (this.enterButton == w) {
			String name = this.nameInput.getText();

			// A null or empty name sends nothing and only shows the prompt; a name made only of
			// spaces passes this check.
			if (name != null && !"".equals(name)) {
				int country = this.country;

					ApiRequest req = ApiFactory.createRequest("CreatePlayer");
					req.addParam("Name", name);
					// The country is sent as its decimal string; for example, 2 becomes "2".
					req.addParam("Country", new StringBuilder().append(country)
							.toString());
					// This method does not navigate after sending; the screen stays in place.
					GraphicsUtil.sendRequest(req);
			} else {
				GameView.instance.showMessage("请先输入君主名！");
			}
		} else if (this.backButton == w) {
			// Destroyed before the new screen is shown; the new GeneralSelectScreen reads the
			// static selectedIndex, so the previous pick comes back.
			this.destroy();
			new GeneralSelectScreen().show();
		}
	}
}
