/*
 * First step of player creation: three stacked card buttons pick one of three generals, and next
 * passes the pick to CreatePlayerScreen as its country number. The choice lives in a static field,
 * so it survives when this screen is rebuilt, such as after returning from CreatePlayerScreen.
 * Each pick calls updateSelection, which replaces the portrait, general image and description and
 * moves the highlight and fire effect next to the chosen card. The looping frame effect lasts for
 * the whole screen and is re-added at the end of each rebuild.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.ui.Button2;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ResourceWidget;
import sandy.king.ui.ScaledImage;
import sandy.king.ui.Widget;

public final class GeneralSelectScreen extends Screen implements ItemListener {

	/**
	 * Holds 1 to 3 and is shared by all instances; it also becomes the country number given to
	 * CreatePlayerScreen.
	 */
	private static int selectedIndex = 1;

	private ScaledImage generalFrame = null;
	private IconSprite generalImage = null;
	private IconSprite background = null;
	private IconSprite highlight = null;
	private IconSprite description = null;

	private Button2 card1 = null;
	private Button2 card2 = null;
	private Button2 card3 = null;
	private Button2 nextButton = null;

	private ResourceWidget fireEffect = null;
	/**
	 * Built once in the constructor but attached only by updateSelection, which detaches it and
	 * adds it again on every call.
	 */
	private ResourceWidget frameEffect = null;

	public GeneralSelectScreen() {
		super(3);

		this.background = new IconSprite(
				GraphicsUtil.createSprite("select_wujiang.png"));
		this.addChild(this.background);

		// Invisible 98 by 97 hit areas stacked at x 291; the highlight sprite starts over card1
		// and later moves to whichever card is chosen.
		this.card1 = new Button2(98, 97);
		this.card1.offsetX = 291;
		this.card1.offsetY = 196;
		this.card1.setListener(this);
		this.addChild(this.card1);

		this.card2 = new Button2(98, 97);
		this.card2.offsetX = 291;
		this.card2.offsetY = 304;
		this.card2.setListener(this);
		this.addChild(this.card2);

		this.card3 = new Button2(98, 97);
		this.card3.offsetX = 291;
		this.card3.offsetY = 418;
		this.card3.setListener(this);
		this.addChild(this.card3);

		this.highlight = new IconSprite(
				GraphicsUtil.createSprite("eff_select.png"));
		this.highlight.offsetX = 291;
		this.highlight.offsetY = 196;
		this.addChild(this.highlight);

		SpriteAnimation fireAnim = new SpriteAnimation("eff_fire.png", 5, 2);
		fireAnim.setFrameDelay(5);

		this.fireEffect = new ResourceWidget(fireAnim);
		this.fireEffect.offsetX = 423;
		this.fireEffect.offsetY = 182;
		this.addChild(this.fireEffect);

		SpriteAnimation frameAnim = new SpriteAnimation("frame_eff2.png", 7, 2);
		frameAnim.setLoop(true);
		frameAnim.setFrameDelay(3);
		frameAnim.setScale(1.3666667F);

		this.frameEffect = new ResourceWidget(frameAnim);
		this.frameEffect.offsetX = 146;
		// Not added here; updateSelection adds it after the portrait widgets.
		this.frameEffect.offsetY = 357;

		this.nextButton = new Button2(GraphicsUtil.loadSprite("下一步按钮文字"),
				GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"));
		this.nextButton.offsetX = GameView.centerX
				- this.nextButton.getWidth() / 2;
		this.nextButton.offsetY = 670;
		this.nextButton.setListener(this);
		this.addChild(this.nextButton);

		// Builds the first view from the static selection, so a returning player sees the last
		// pick.
		this.updateSelection();
	}

	// Rebuilds the portrait, description and highlight for the selected general
	private void updateSelection() {
		// Old portrait widgets are detached and released before new ones are created, so repeated
		// picks keep only one set alive.
		if (this.generalFrame != null) {
			this.removeChild(this.generalFrame);
			this.generalFrame.release();
		}

		if (this.generalImage != null) {
			this.removeChild(this.generalImage);
			this.generalImage.release();
		}

		if (this.description != null) {
			this.removeChild(this.description);
			this.description.release();
		}

		// Only detached, not released, because the same widget is added again at the end.
		if (this.frameEffect != null) {
			this.removeChild(this.frameEffect);
		}

		String portraitFile;
		// Same index-to-portrait mapping that CreatePlayerScreen uses for countries.
		switch (selectedIndex) {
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
		this.generalFrame = new ScaledImage(portraitSprite, 1.3398693F,
				1.3392857F);
		this.generalFrame.offsetX = 44;
		this.generalFrame.offsetY = 207;
		this.addChild(this.generalFrame);

		if (selectedIndex == 1) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals8.png");
			this.generalImage = new IconSprite(generalSprite);
			this.generalImage.offsetX = 44;
			this.generalImage.offsetY = 207;
			this.addChild(this.generalImage);

			Sprite descSprite = GraphicsUtil.createSprite("des_1.png");
			this.description = new IconSprite(descSprite);
			// Centred on the screen with a 5 pixel shift to the right, and centred vertically on y
			// 594.
			this.description.offsetX = GameView.centerX
					- this.description.getWidth() / 2 + 5;
			this.description.offsetY = 594 - this.description.getHeight() / 2;
			this.addChild(this.description);

			// The fire effect's y follows the chosen card: 182, 291 and 408 for cards at 196, 304
			// and 418, which is 14, 13 and 10 pixels above each.
			this.fireEffect.offsetX = 423;
			this.fireEffect.offsetY = 182;
			this.highlight.offsetX = this.card1.offsetX;
			this.highlight.offsetY = this.card1.offsetY;
		} else if (selectedIndex == 2) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals25.png");
			this.generalImage = new IconSprite(generalSprite);
			this.generalImage.offsetX = 44;
			this.generalImage.offsetY = 207;
			this.addChild(this.generalImage);

			Sprite descSprite = GraphicsUtil.createSprite("des_2.png");
			this.description = new IconSprite(descSprite);
			this.description.offsetX = GameView.centerX
					- this.description.getWidth() / 2 + 5;
			this.description.offsetY = 594 - this.description.getHeight() / 2;
			this.addChild(this.description);

			this.fireEffect.offsetX = 423;
			this.fireEffect.offsetY = 291;
			this.highlight.offsetX = this.card2.offsetX;
			this.highlight.offsetY = this.card2.offsetY;
		} else if (selectedIndex == 3) {
			Sprite generalSprite = GraphicsUtil.createSprite("Generals6.png");
			this.generalImage = new IconSprite(generalSprite);
			this.generalImage.offsetX = 44;
			this.generalImage.offsetY = 207;
			this.addChild(this.generalImage);

			Sprite descSprite = GraphicsUtil.createSprite("des_3.png");
			this.description = new IconSprite(descSprite);
			this.description.offsetX = GameView.centerX
					- this.description.getWidth() / 2 + 5;
			this.description.offsetY = 594 - this.description.getHeight() / 2;
			this.addChild(this.description);

			this.fireEffect.offsetX = 423;
			this.fireEffect.offsetY = 408;
			this.highlight.offsetX = this.card3.offsetX;
			this.highlight.offsetY = this.card3.offsetY;
		}

		// Added last so it follows the newly added portrait, image and description in the child
		// list.
		this.addChild(this.frameEffect);
	}

	@Override
	public final void onItem(Widget w) {
		if (this.card1 == w) {
			// Tapping the already selected card still rebuilds all the sprites.
			selectedIndex = 1;
			this.updateSelection();
		} else if (this.card2 == w) {
			selectedIndex = 2;
			this.updateSelection();
		} else if (this.card3 == w) {
			selectedIndex = 3;
			this.updateSelection();
		} else if (this.nextButton == w) {
			// Destroyed before CreatePlayerScreen is shown; selectedIndex stays set for a later
			// return.
			this.destroy();
			new CreatePlayerScreen(selectedIndex).show();
		}
	}
}
