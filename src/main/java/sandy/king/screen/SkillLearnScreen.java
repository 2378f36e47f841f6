/*
 * Screen for training a hero's commander skill. It shows the hero's portrait widgets, the current
 * skill found from the hero's subtype, and the offered new skill read from
 * GameState2.comSkillOffer. The pay button sends a RandomComSkill request, and the confirm button
 * sends UpdateComSkill with the hero attached. refreshNewSkill() and refreshSkill() each remove
 * and release their old widgets before building new ones, so they can run again when the offer or
 * the hero's skill changes. The static current field is set in the constructor and cleared in
 * release().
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

/**
 * 统帅技能学习界面
 */
public final class SkillLearnScreen extends DialogFrame implements ItemListener {
	public static SkillLearnScreen current = null;

	private Hero card = null;
	private DynamicText skillNameLabel = null; // 技能名称
	private TextLabel newSkillIcon = null; // 新技能描述
	/**
	 * Rewritten on every refreshNewSkill() from GameState2.comSkillOffer through parseIntSafe, and
	 * then used to look up the offered Skill.
	 */
	public int skillId = 0; // 新学的技能ID
	private DynamicText currentSkillLabel = null; // 当前技能
	private TextLabel currentSkillDesc = null; // 当前技能信息
	private IconSprite promotionImage = null;
	private ScaledImage classIcon = null;
	private IconSprite advanceImage = null;

	private IconSprite resultImage;// 培养结果文字
	private IconSprite upgradeInfoImage; // 升级信息框
	private Button2 confirmButton; // 确认培养按钮
	private QualityIcon advanceBadge;
	private Button2 payButton;

	public SkillLearnScreen(Hero hero) {
		super(60, GraphicsUtil.loadSprite("统帅技能学习文字"));
		current = this;
		card = hero;

		// 底图纹理
		IconSprite bgTexture = new IconSprite(GraphicsUtil.loadSprite("底图纹理"));
		bgTexture.offsetY = 215;
		addChild(bgTexture);

		// 升级信息图片
		IconSprite upgradeInfoFrame = new IconSprite(
				GraphicsUtil.loadSprite("升级信息框"));
		upgradeInfoFrame.offsetX = 224;
		upgradeInfoFrame.offsetY = 252;
		addChild(upgradeInfoFrame);

		// 加入卡牌框
		Sprite cardFrame = GraphicsUtil.loadSprite("选择卡牌框");
		Button2 selectCardButton = new Button2(cardFrame, (byte) 0);
		selectCardButton.offsetX = 55;
		selectCardButton.offsetY = 225;
		addChild(selectCardButton);

		// 加入培养结果文字
		resultImage = new IconSprite(GraphicsUtil.loadSprite("技能培养结果文字"));
		resultImage.offsetX = GameView.centerX - resultImage.getWidth() / 2;
		resultImage.offsetY = 490;
		addChild(resultImage);

		// 加入升级信息框
		upgradeInfoImage = new IconSprite(GraphicsUtil.loadSprite("升级信息框"));
		upgradeInfoImage.offsetX = GameView.centerX - upgradeInfoImage.getWidth() / 2;
		// Offsets chain from resultImage: the info frame sits 20 below it, and both buttons sit
		// 120 below the frame, e.g. 490 + 20 = 510 and 510 + 120 = 630.
		upgradeInfoImage.offsetY = resultImage.offsetY + 20;
		addChild(upgradeInfoImage);

		// 确认培养按钮
		confirmButton = new Button2(GraphicsUtil.loadSprite("确认培养按钮文字"),
				GraphicsUtil.loadSprite("培养确认按钮1"),
				GraphicsUtil.loadSprite("培养确认按钮2"));
		// Shifted 100 right of centre; payButton is shifted 100 left at the same height, so the
		// two buttons sit side by side.
		confirmButton.offsetX = GameView.centerX - confirmButton.getWidth() / 2 + 100;
		confirmButton.offsetY = upgradeInfoImage.offsetY + 120;
		confirmButton.setLongHold();
		confirmButton.setListener(this);
		addChild(confirmButton);

		if (promotionImage != null) {
			removeChild(promotionImage);
			promotionImage.release();
		}
		if (classIcon != null) {
			removeChild(classIcon);
			classIcon.release();
		}
		if (advanceImage != null) {
			removeChild(advanceImage);
			advanceImage.release();
		}
		if (classIcon != null) {
			removeChild(classIcon);
			classIcon.release();
		}
		if (advanceBadge != null) {
			removeChild(advanceBadge);
			advanceBadge.release();
		}
		// A null hero skips the portrait widgets.
		if (card != null) {
			// 加入promotion图片
			promotionImage = new IconSprite(GraphicsUtil
					.createSprite("promotion"
							+ card.getConfig().getPromotionLevel() + ".png"));
			promotionImage.offsetX = 65;
			promotionImage.offsetY = 235;
			addChild(promotionImage);

			// 加入卡牌名称
			DynamicText nameLabel = new DynamicText(card.getDisplayName(), 20,
					0xFFFFFFFF);
			nameLabel.offsetX = 140 - nameLabel.getWidth() / 2;
			nameLabel.offsetY = 465;
			addChild(nameLabel);

			// 加入卡牌职业类型
			Sprite cardType = GraphicsUtil
					.createSprite(card.getConfig().getPortraitFile());
			// The portrait is drawn at 70% scale in both directions.
			classIcon = new ScaledImage(cardType, 0.7f, 0.7f);
			classIcon.offsetX = 65;
			classIcon.offsetY = 250;
			addChild(classIcon);

			// 加入卡牌进阶图片
			advanceImage = new IconSprite(GraphicsUtil
					.createSprite("advance_" + card.getAffinityTotal() + ".png"));
			advanceImage.offsetX = promotionImage.offsetX - 5;
			advanceImage.offsetY = promotionImage.offsetY - 5;
			addChild(advanceImage);

			// 加入卡牌框品质的图
			advanceBadge = new QualityIcon(card.getAffinityTotal(), 1);
			advanceBadge.offsetX = 15;
			advanceBadge.offsetY = 250;
			addChild(advanceBadge);
		}
		// This must run after upgradeInfoImage is assigned, because payButton is positioned from
		// its offset.
		refreshNewSkill();
		refreshSkill();
	}

	@Override
	public final void release() {
		super.release();

		// 把类本身对象置为空
		current = null;
	}

	/**
	 * 处理付学费和确认培养按钮
	 */
	@Override
	public final void onItem(Widget widget) {
		// payButton is rebuilt by refreshNewSkill(), so this compares against the button currently
		// shown.
		if (widget == payButton) {
			// 随机技能
			ApiRequest request = ApiFactory.createRequest("RandomComSkill");
			GraphicsUtil.sendRequest(request);
		} else if (widget == confirmButton) {
			// 确定培养
			Hero card = this.card;
			ApiRequest request = ApiFactory.createRequest("UpdateComSkill");
			request.addAttachment(card);
			request.addParam("CardBagID", card.getName());
			GraphicsUtil.sendRequest(request);
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new GeneralTrainScreen());
	}

	/**
	 * 刷新学费按钮和新技能信息
	 */
	public final void refreshNewSkill() {
		// 学习新技能的技能名称
		if (newSkillIcon != null) {
			// Old widgets are removed and released first, so repeated refreshes do not stack
			// duplicates.
			removeChild(newSkillIcon);
			newSkillIcon.release();
		}
		if (skillNameLabel != null) {
			removeChild(skillNameLabel);
			skillNameLabel.release();
		}
		if (payButton != null) {
			removeChild(payButton);
			payButton.release();
		}

		// With no pending offer the free fee label is shown; once an offer exists, the paid label
		// is used instead.
		if ("".equals(GameState2.comSkillOffer)) {
			payButton = new Button2(GraphicsUtil.loadSprite("提交学费免费文字"),
					GraphicsUtil.loadSprite("培养确认按钮1"),
					GraphicsUtil.loadSprite("培养确认按钮2"));
		} else {
			payButton = new Button2(GraphicsUtil.loadSprite("提交学费20万金币文字"),
					GraphicsUtil.loadSprite("培养确认按钮1"),
					GraphicsUtil.loadSprite("培养确认按钮2"));
		}
		payButton.offsetX = GameView.centerX - payButton.getWidth() / 2 - 100;
		payButton.offsetY = upgradeInfoImage.offsetY + 120;
		payButton.setLongHold();
		payButton.setListener(this);
		addChild(payButton);

		skillId = GraphicsUtil.parseIntSafe(GameState2.comSkillOffer);
		Skill s = Skill.findById(skillId);
		// Without a matching skill only the placeholder name is added, placed lower at y 555
		// because no description follows it.
		if (s == null) {
			skillNameLabel = new DynamicText("无技能", 20, 0xFFFFFFFF);
			skillNameLabel.offsetX = 145;
			skillNameLabel.offsetY = 555;
			addChild(skillNameLabel);
		} else {
			// With a skill, the name sits higher at 542, and its description box of 189×45 goes
			// below it at 567.
			skillNameLabel = new DynamicText("新技能:" + s.getName(), 18,
					0xFFFFFFFF);
			skillNameLabel.offsetX = 145;
			skillNameLabel.offsetY = 542;
			addChild(skillNameLabel);

			newSkillIcon = new TextLabel(s.getName3(), 18, 0xFFFFFFFF, 189, 45);
			newSkillIcon.offsetX = 145;
			newSkillIcon.offsetY = 567;
			addChild(newSkillIcon);
		}
	}

	/**
	 * 刷新技能
	 */
	public final void refreshSkill() {
		// 之前技能的技能名称
		if (currentSkillLabel != null) {
			removeChild(currentSkillLabel);
			currentSkillLabel.release();
		}

		// 技能信息，解析技能描述
		if (currentSkillDesc != null) {
			removeChild(currentSkillDesc);
			currentSkillDesc.release();
		}

		// The current skill is looked up by the hero's subtype; with no hero or no match, neither
		// label is created.
		Skill s = card == null ? null : Skill.findById(card.getSubtype());
		if (s != null) {
			currentSkillLabel = new DynamicText(s.getName(), 20, 0xffffff00);
			currentSkillLabel.offsetX = 265;
			currentSkillLabel.offsetY = 270;
			addChild(currentSkillLabel);

			currentSkillDesc = new TextLabel(s.getName3(), 20, 0xFF00FF00,
					180, 80);
			currentSkillDesc.offsetX = 265;
			// The description is placed directly under the name label, using the label's measured
			// height.
			currentSkillDesc.offsetY = currentSkillLabel.offsetY
					+ currentSkillLabel.getHeight();
			addChild(currentSkillDesc);
		}
	}
}
