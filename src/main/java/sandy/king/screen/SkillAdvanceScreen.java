/*
 * Screen for upgrading a hero's advanced skill. The constructor draws fixed decorations once and
 * then calls rebuildControls. rebuildControls removes and releases the widgets it tracks, then
 * recreates them from the card's current data: the portrait and badges, the current skill looked
 * up by getHpBonus, a long-hold upgrade button whose fee text depends on getSpdBase, and the next
 * skill with its success rate. Pressing the button sends an "UpgradeAdvSkill" request.
 * onUpgradeSuccess and onUpgradeFailure rebuild the widgets and show the outcome. The static
 * instance holds the most recently built screen.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.Skill;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.QualityIcon;
import sandy.king.ui.ScaledImage;
import sandy.king.ui.TextLabel;
import sandy.king.ui.Widget;

public final class SkillAdvanceScreen extends DialogFrame implements ItemListener
{
	/**
	 * rebuildControls and onItem call methods on this card outside their null checks, so the
	 * constructor needs a non-null hero.
	 */
	private Hero skillCard = null;

	/**
	 * Set on each construction, so it refers to the latest screen.
	 */
	public static SkillAdvanceScreen instance = null;

	public SkillAdvanceScreen(
		Hero skillCard
	) {
		super(59, GraphicsUtil.loadSprite("高级技能进阶文字"));
		{
			instance = this;
		}

		// Must be assigned before rebuildControls runs, because every widget built there reads it.
		this.skillCard = skillCard;
		{
			IconSprite decoratedPicture;

			decoratedPicture = new IconSprite(GraphicsUtil.loadSprite("底图纹理"));
			{
				decoratedPicture.offsetY = 215;
			}
			addChild(decoratedPicture);

			decoratedPicture = new IconSprite(GraphicsUtil.loadSprite("升级信息框"));
			{
				decoratedPicture.offsetX = 224;
				decoratedPicture.offsetY = 252;
			}
			addChild(decoratedPicture);

			Sprite picture;
			Button2 button;

			picture = GraphicsUtil.loadSprite("选择卡牌框");
			{
				button = new Button2(picture, (byte)0);
				{
					button.offsetX = 55;
					button.offsetY = 225;
				}
			}
			addChild(button);

			skillResultTitle = new IconSprite(GraphicsUtil.loadSprite("技能培养结果文字"));
			{
				skillResultTitle.offsetX = (GameView.centerX - skillResultTitle.getWidth()/2);
				// 265 + 225 puts the result title at y = 490.
				skillResultTitle.offsetY = 265 + 225;
			}
			addChild(skillResultTitle);

			upgradeInfoPanel = new IconSprite(GraphicsUtil.loadSprite("升级信息框"));
			{
				upgradeInfoPanel.offsetX = (GameView.centerX - upgradeInfoPanel.getWidth()/2);
				// Places the panel at y = 510. The upgrade button is positioned 120 px below it.
				upgradeInfoPanel.offsetY = skillResultTitle.offsetY + 20;
			}
			addChild(upgradeInfoPanel);
		}

		rebuildControls();
	}

	private Button2 upgradeButton;
	private IconSprite promotionBadge;
	private ScaledImage promotionIcon = null;
	private IconSprite advanceIcon = null;
	private QualityIcon advanceProgressBar;
	private DynamicText nextLevelLabel = null;
	private DynamicText successRateLabel = null;
	private DynamicText currentLevelLabel = null;
	private TextLabel attributeBar = null;
	private IconSprite skillResultTitle;
	private IconSprite upgradeInfoPanel;

	/**
	 * Tears down each tracked widget before recreating it, so repeated calls after an upgrade
	 * result don't stack duplicates of these fields.
	 */
	private void rebuildControls()
	{
		Sprite picture;

		if (promotionBadge != null) {
			removeChild(promotionBadge);
			promotionBadge.release();
		}
		if (advanceIcon != null) {
			removeChild(advanceIcon);
			advanceIcon.release();
		}
		if (promotionIcon != null) {
			removeChild(promotionIcon);
			promotionIcon.release();
		}
		if (advanceProgressBar != null) {
			removeChild(advanceProgressBar);
			advanceProgressBar.release();
		}
		if (this.upgradeButton != null) {
			removeChild(this.upgradeButton);
			this.upgradeButton.release();
		}
		if (nextLevelLabel != null) {
			this.removeChild(nextLevelLabel);
			this.nextLevelLabel.release();
		}
		if (successRateLabel != null) {
			this.removeChild(successRateLabel);
			this.successRateLabel.release();
		}
		if (currentLevelLabel != null) {
			removeChild(currentLevelLabel);
			currentLevelLabel.release();
		}
		if (attributeBar != null) {
			removeChild(attributeBar);
			attributeBar.release();
		}

		if (skillCard != null) {
			StringBuffer buf;
			Sprite sprite;

			buf = new StringBuffer();
			{
				buf.append("promotion");
				buf.append(skillCard.getConfig().getPromotionLevel());
				buf.append(".png");
			}
			// For example, promotion level 2 loads "promotion2.png", drawn at (65, 235) inside the
			// card frame.
			promotionBadge = new IconSprite(GraphicsUtil.createSprite(buf.toString()));
			{
				promotionBadge.offsetX = 65;
				promotionBadge.offsetY = 235;
			}
			addChild(promotionBadge);

			sprite = GraphicsUtil.createSprite(skillCard.getConfig().getPortraitFile());
			promotionIcon = new ScaledImage(sprite, 0.7f, 0.7f);
			{
				promotionIcon.offsetX = 65;
				promotionIcon.offsetY = 250;
			}
			addChild(promotionIcon);

			DynamicText label;

			label = new DynamicText(skillCard.getDisplayName(), 20, 0xffffffff); // RGB 255,255,255
			{
				label.offsetX = 140 - label.getWidth()/2;
				label.offsetY = 465;
			}
			addChild(label);

			buf = new StringBuffer();
			{
				buf.append("advance_");
				buf.append(skillCard.getAffinityTotal());
				buf.append(".png");
			}
			advanceIcon = new IconSprite(GraphicsUtil.createSprite(buf.toString()));
			{
				// Offset 5 px up and left of the badge, at (60, 230).
				advanceIcon.offsetX = promotionBadge.offsetX - 5;
				advanceIcon.offsetY = promotionBadge.offsetY - 5;
			}
			addChild(advanceIcon);

			advanceProgressBar = new QualityIcon(skillCard.getAffinityTotal(), 1);
			{
				advanceProgressBar.offsetX = 15;
				advanceProgressBar.offsetY = 250;
			}
			addChild(advanceProgressBar);
		}

		{
			Skill skill;

			// The current skill is found by the id in getHpBonus. If no skill matches, the name
			// and description labels aren't created on this pass.
			skill = Skill.findById(skillCard.getHpBonus());
			if (skill != null) {
				String s;

				currentLevelLabel = new DynamicText(skill.getName(), 20, 0xffffff00); // RGB 255,255,0
				{
					currentLevelLabel.offsetX = 265;
					currentLevelLabel.offsetY = 270;
				}
				addChild(currentLevelLabel);

				s = skill.getName3();
				attributeBar = new TextLabel(
					s,
					20,
					0xff00ff00, // RGB 0,255,0
					180,
					80
				);
				{
					attributeBar.offsetX = 265;
					// Stacks the description directly under the skill name, at y = 270 plus the
					// name's height.
					attributeBar.offsetY = currentLevelLabel.offsetY + currentLevelLabel.getHeight();
				}
				addChild(attributeBar);
			}
		}

		// Only spdBase 0 and 1 choose a fee label: the first-tier and second-tier fee texts, on
		// the same confirm-button sprites.
		if (skillCard.getSpdBase() == 0) {
			picture = GraphicsUtil.loadSprite("提交学费（1万铜币）文字");
			upgradeButton = new Button2(picture, GraphicsUtil.loadSprite("培养确认按钮1"), GraphicsUtil.loadSprite("培养确认按钮2"));
		} else if (skillCard.getSpdBase() == 1) {
			picture = GraphicsUtil.loadSprite("提交学费（2万铜币）文字");
			upgradeButton = new Button2(picture, GraphicsUtil.loadSprite("培养确认按钮1"), GraphicsUtil.loadSprite("培养确认按钮2"));
		}
		{
			upgradeButton.offsetX = (GameView.centerX - upgradeButton.getWidth()/2);
			// Lands at 510 + 120 = 630, centered horizontally.
			upgradeButton.offsetY = upgradeInfoPanel.offsetY + 120;
		}
		upgradeButton.setLongHold();
		upgradeButton.setListener(this);
		addChild(upgradeButton);

		{
			Skill nextSkill;

			// The next tier is the skill with id one higher. For example, id 12 looks up 13. If
			// none exists, neither the next-skill label nor the success rate is shown.
			nextSkill = Skill.findById(skillCard.getHpBonus() + 1);
			if (nextSkill != null) {
				nextLevelLabel = new DynamicText(nextSkill.getName(), 20, 0xff00ff00); // RGB 0,255,0
				{
					nextLevelLabel.offsetX = 140;
					nextLevelLabel.offsetY = 535;
				}
				addChild(nextLevelLabel);

				// spdBase 0 shows rate A; any other value shows rate B.
				if (skillCard.getSpdBase() == 0) {
					successRateLabel = new DynamicText("成功几率：" + GameState2.advSkillRateA + "%", 20, 0xffffff00); // RGB 255,255,0
				} else {
					successRateLabel = new DynamicText("成功几率：" + GameState2.advSkillRateB + "%", 20, 0xffffff00); // RGB 255,255,0
				}
				{
					successRateLabel.offsetX = (GameView.centerX - successRateLabel.getWidth()/2);
					successRateLabel.offsetY = 560;
				}
				addChild(successRateLabel);
			}
		}
	}

	//ItemListener
	@Override
	public final void onItem(Widget widget)
	{
		if (upgradeButton == widget) {

			// Upgrading stops once bond is no longer above spdBase. For example, bond 2 with
			// spdBase 2 shows the max-level message, while bond 2 with spdBase 1 sends the
			// request.
			if (skillCard.getBond() <= skillCard.getSpdBase()) {

				GameView.showMessage("技能已提升到该品质最高等级!");

			} else if (skillCard != null) {
				ApiRequest request;

				request = ApiFactory.createRequest("UpgradeAdvSkill");
				{
					// The card travels with the request as an attachment, and its name is sent as
					// CardBagID.
					request.addAttachment(skillCard);
					request.addParam("CardBagID", skillCard.getName());
				}
				// Nothing is redrawn here. The screen changes only when onUpgradeSuccess or
				// onUpgradeFailure is called.
				GraphicsUtil.sendRequest(request);

			}
		}
	}

	//Screen
	@Override
	public final void onBack()
	{
		// A fresh training screen reads the static selection again, so it shows whatever card is
		// selected there.
		GraphicsUtil.replaceScene(new GeneralTrainScreen());
	}

	public final void onUpgradeSuccess()
	{
		// Rebuilding re-reads the card, so the new skill id, fee label and rate appear before the
		// message shows.
		rebuildControls();
		GameView.showMessage("恭喜你,技能进阶成功！");
	}

	public final void onUpgradeFailure()
	{
		rebuildControls();
		GameView.showMessage("很遗憾,技能进阶失败！");
	}
}
