/*
 * Training dialog for one hero, chosen through the static selectCard and read once when the
 * constructor runs. With a selection, the constructor draws the hero's promotion image, portrait,
 * name, advance icon and quality bar. Without one, it shows an "add general" prompt over a card
 * frame whose button leads to TrainHeroScreen. The train and learn buttons start hidden, and
 * refresh shows them only while a card is selected. onItem checks each button's condition before
 * opening SkillAdvanceScreen or SkillLearnScreen. The static instance points to the most recently
 * built screen and is cleared on release.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.FadingSprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.QualityIcon;
import sandy.king.ui.ScaledImage;
import sandy.king.ui.Widget;

public final class GeneralTrainScreen extends DialogFrame implements ItemListener
{
	/**
	 * Set in the constructor and reset to null in release, so other code can reach the live
	 * training screen.
	 */
	public static GeneralTrainScreen instance = null;
	/**
	 * Static so the selection outlives this screen. The constructor reads it only once, so
	 * selectCard must be called before the screen is built for the hero widgets to appear.
	 */
	private static Hero selectedCard = null;

	public GeneralTrainScreen()
	{
		super(43, GraphicsUtil.loadSprite("武将培养文字"));
		{
			instance = this;
		}

		IconSprite bg = new IconSprite(GraphicsUtil.loadSprite("底图纹理"));
		{
			bg.offsetY = 215;
		}
		addChild(bg);

		Sprite frame = GraphicsUtil.loadSprite("选择卡牌框");
		Button2 button = new Button2(frame, (byte)0); 
		{
			button.offsetX = GameView.centerX - button.getWidth()/2;
			button.offsetY = 245;
		}
		button.setListener(new AddGeneralListener(this));
		addChild(button);

		addGeneralButton = new FadingSprite(GraphicsUtil.loadSprite("添加武将文字"));
		{
			// Centers the text on the frame. For example, a 200-wide button and 120-wide text give
			// offsetX = button.offsetX + 40.
			addGeneralButton.offsetX = button.offsetX + (button.getWidth() - addGeneralButton.getWidth())/2;
			addGeneralButton.offsetY = button.offsetY + (button.getHeight() - addGeneralButton.getHeight())/2;
		}
		addChild(addGeneralButton);

		trainButton = new Button2(
			GraphicsUtil.loadSprite("高级技能进阶文字"),
			GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"), GraphicsUtil.loadSprite("按钮3")
		);
		{
			// Train sits 120 px left of screen center and learn sits 120 px right, both on the
			// same row at y = 610.
			trainButton.offsetX = GameView.centerX - 120 - trainButton.getWidth()/2;
			trainButton.offsetY = 610;
		}
		trainButton.setListener(this);
		addChild(trainButton);

		learnButton = new Button2(
			GraphicsUtil.loadSprite("统帅技能学习文字"),
			GraphicsUtil.loadSprite("按钮1"), GraphicsUtil.loadSprite("按钮2"), GraphicsUtil.loadSprite("按钮3")
		);
		{
			learnButton.offsetX = GameView.centerX + 120 - trainButton.getWidth()/2;
			learnButton.offsetY = trainButton.offsetY;
		}
		learnButton.setListener(this);
		addChild(learnButton);

		// Hidden until refresh checks whether a card is selected.
		trainButton.setVisible(false);
		learnButton.setVisible(false);

		if (promotionLabel != null) {
			removeChild(promotionLabel);
			promotionLabel.release();
		}
		if (promotionImage != null) {
			removeChild(promotionImage);
			promotionImage.release();
		}
		if (advanceIcon != null) {
			removeChild(advanceIcon);
			advanceIcon.release();
		}
		if (promotionIcon != null) {
			removeChild(promotionIcon);
			promotionIcon.release();
		}
		if (skillBar != null) {
			removeChild(skillBar);
			skillBar.release();
		}

		// File names come from card data. For example, promotion level 3 gives "promotion3.png",
		// and an affinity total of 2 gives "advance_2.png".
		if (selectedCard != null) {
			StringBuffer buf = new StringBuffer();
			{
				buf.append("promotion");
				buf.append(selectedCard.getConfig().getPromotionLevel());
				buf.append(".png");
			}
			promotionImage = new IconSprite(GraphicsUtil.createSprite(buf.toString()));
			{
				promotionImage.offsetX = GameView.centerX - promotionImage.getWidth()/2;
				promotionImage.offsetY = 255;
			}
			addChild(promotionImage);

			Sprite sprite = GraphicsUtil.createSprite(selectedCard.getConfig().getPortraitFile());
			promotionIcon = new ScaledImage(sprite, 0.7f, 0.7f);
			{
				promotionIcon.offsetX = GameView.centerX - promotionIcon.getWidth()/2;
				promotionIcon.offsetY = 270;
			}
			addChild(promotionIcon);

			promotionLabel = new DynamicText(selectedCard.getDisplayName(), 24, 0xffffffff); //RGB 255,255,255
			{
				promotionLabel.offsetX = GameView.centerX - promotionLabel.getWidth()/2;
				promotionLabel.offsetY = 510;
			}
			addChild(promotionLabel);

			buf = new StringBuffer();
			{
				buf.append("advance_");
				buf.append(selectedCard.getAffinityTotal());
				buf.append(".png");
			}
			advanceIcon = new IconSprite(GraphicsUtil.createSprite(buf.toString()));
			{
				advanceIcon.offsetX = GameView.centerX - advanceIcon.getWidth()/2;
				advanceIcon.offsetY = 250;
			}
			addChild(advanceIcon);

			skillBar = new QualityIcon(selectedCard.getAffinityTotal(), 1);
			{
				skillBar.offsetX = 110;
				skillBar.offsetY = 255;
			}
			addChild(skillBar);

			// The add prompt is shown only when no hero fills the frame.
			addGeneralButton.setVisible(false);

		} else {

			addGeneralButton.setVisible(true);
		}
	}

	private Button2 trainButton = null;
	private Button2 learnButton = null;
	private FadingSprite addGeneralButton = null;

	private IconSprite promotionImage = null;
	private ScaledImage promotionIcon = null;
	private IconSprite advanceIcon = null;
	private DynamicText promotionLabel = null;
	private QualityIcon skillBar = null;

	/**
	 * Only stores the card. Widgets on an already built screen don't change, although refresh will
	 * still update the button visibility.
	 */
	public final static void selectCard(Hero selectedCard_)
	{
		selectedCard = selectedCard_;
	}

	/**
	 * After clearing, a newly built screen shows the add prompt and refresh hides both action
	 * buttons.
	 */
	public final static void clearSelection()
	{
		selectedCard = null;
	}

	//Control
	@Override
	public final void release()
	{
		super.release();

		instance = null;
	}

	//ItemListener
	@Override
	public final void onItem(Widget widget)
	{
		// Buttons are matched by identity against the widget passed in. With no selection, both
		// branches do nothing.
		if (trainButton == widget) {

			if (selectedCard != null) {

				// Advancing is blocked while bond is not above spdBase. For example, bond 1 with
				// spdBase 1 shows the message, while bond 2 with spdBase 1 opens
				// SkillAdvanceScreen.
				if (selectedCard.getBond() <= selectedCard.getSpdBase()) {

					GameView.showMessage("武将需要进阶!");

				} else {

					GraphicsUtil.replaceScene(new SkillAdvanceScreen(selectedCard));
				}
			}

		} else if (learnButton == widget) {

			if (selectedCard != null) {

				// Player level 29 shows the message; level 30 or higher opens SkillLearnScreen.
				if (GameState2.level < 30) {

					GameView.showMessage("君主等级30开放!");

				} else {

					GraphicsUtil.replaceScene(new SkillLearnScreen(selectedCard));
				}
			}
		}
	}

	//Screen
	@Override
	public final void onBack()
	{
		GraphicsUtil.replaceScene(new WarriorListScreen());
	}

	@Override
	public final void refresh()
	{
		// Visibility is recomputed on each refresh, so it follows the static selection even though
		// the hero widgets don't.
		super.refresh();
		if (selectedCard != null) {

			trainButton.setVisible(true);
			learnButton.setVisible(true);

		} else {

			trainButton.setVisible(false);
			learnButton.setVisible(false);
		}
	}
}
