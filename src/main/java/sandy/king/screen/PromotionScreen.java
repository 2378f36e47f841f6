/*
 * Promotion dialog that shows a chosen hero next to its next tier, fed by up to three matching
 * material heroes. The selection lives in two statics, selectedCard and materials, which
 * selectCard fills and clearSelection empties. Each constructor rebuilds the whole view from them,
 * so a fresh PromotionScreen reflects whatever was picked after the slot buttons jump to
 * GeneralSelectScreen2. onItem validates the selection and gold, then sends the merge request
 * either directly or through a confirm dialog. markUpgradeSuccess or markUpgradeFailure starts the
 * effects, and refresh advances them frame by frame: material bursts, then a left effect, then a
 * right effect, then the result.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.core.SpriteAnimation;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.FadingSprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ListCell;
import sandy.king.ui.QualityIcon;
import sandy.king.ui.ResourceWidget;
import sandy.king.ui.ScaledImage;
import sandy.king.ui.Widget;

public final class PromotionScreen extends DialogFrame implements ItemListener {

	public static PromotionScreen instance = null;

	private IconSprite baseSprite = null; // 当前武将半身像
	private IconSprite resultSprite = null; // 武将变身半身像
	private ScaledImage baseEffectSprite = null; // 当前武将缩放图
	private ScaledImage resultEffectSprite = null; // 武将变身缩放图

	private IconSprite basePromotionIcon = null; // 当前武将图标
	private IconSprite resultPromotionIcon = null; // 变身后武将图标
	private ListCell materialNodes[] = null; // 被吃的卡预览图标

	/** 进阶武将 */
	public static Hero selectedCard = null;

	private QualityIcon baseLevelLabel, resultLevelLabel; // 当前和变身后武将等级
	private DynamicText successRateLabel; // 进阶卡片的成功率
	private FadingSprite hintLabel; // 进阶提示图
	private Button2 upgradeButton; // 进阶确认按钮
	private FadingSprite addBaseLabel, addResultLabel; // 提示添加当前和变身后武将

	/** 材料卡片列表 */
	public static ArrayList materials;

	private ResourceWidget upgradeEffectOne; // 强化武将爆炸特效
	private ResourceWidget upgradeEffectTwo; // 武将变身后出现的第二个特效
	private ResourceWidget materialEffects[]; // 材料卡的大爆炸特效

	/**
	 * Set by markUpgradeSuccess or markUpgradeFailure and read only when the second effect ends,
	 * to decide which column of the dialog to hide.
	 */
	private boolean upgradeSucceeded; // 升级成功失败标志位
	static {
		// Starts non-null, so clearSelection and the size() calls work before any selectCard.
		materials = new ArrayList();
	}

	public PromotionScreen() {
		super(42, GraphicsUtil.loadSprite("武将进阶文字"));
		instance = this;
		IconSprite bgImage = new IconSprite(GraphicsUtil.loadSprite(""));
		bgImage.offsetY = 215;
		addChild(bgImage);

		// 可点击按钮，添加当前武将
		Sprite heroAddButtonImage = GraphicsUtil.loadSprite("");
		Button2 firstAddButton = new Button2(heroAddButtonImage,
				(byte) 0);
		// The two hero slots sit 110 pixels either side of the screen centre; the second slot uses
		// +110.
		firstAddButton.offsetX = GameView.centerX - 110
				- heroAddButtonImage.getWidth() / 2;
		firstAddButton.offsetY = 230;
		firstAddButton.setListener(new FirstAddListener(this));
		addChild(firstAddButton);

		// 添加当前武将的提示文字
		addBaseLabel = new FadingSprite(GraphicsUtil.loadSprite("添加武将文字"));
		addBaseLabel.offsetX = firstAddButton.offsetX
				+ (firstAddButton.getWidth() - addBaseLabel.getWidth()) / 2;
		addBaseLabel.offsetY = firstAddButton.offsetY
				+ (firstAddButton.getHeight() - addBaseLabel.getHeight()) / 2;
		addChild(addBaseLabel);

		// 添加变身后武将的按钮
		Button2 secondAddButton = new Button2(heroAddButtonImage, (byte) 0);
		secondAddButton.offsetX = GameView.centerX + 110
				- heroAddButtonImage.getWidth() / 2;
		secondAddButton.offsetY = 230;
		secondAddButton.setListener(new SecondAddListener(this));
		addChild(secondAddButton);

		// 添加变身后武将的图标
		addResultLabel = new FadingSprite(GraphicsUtil.loadSprite("添加武将文字"));
		addResultLabel.offsetX = secondAddButton.offsetX
				+ (secondAddButton.getWidth() - addResultLabel.getWidth()) / 2;
		addResultLabel.offsetY = secondAddButton.offsetY
				+ (secondAddButton.getHeight() - addResultLabel.getHeight())
				/ 2;
		addChild(addResultLabel);

		// slots
		Sprite slotImage = GraphicsUtil.loadSprite("");
		// Three empty material slots at x = 55, 200 and 345 (i * 145 + 55), the same positions the
		// material cells use below, so each cell covers one slot.
		for (int i = 0; i < 3; i++) {
			Button2 btn = new Button2(slotImage, (byte) 0);
			btn.offsetX = i * 145 + 55;
			btn.offsetY = 490;
			addChild(btn);
		}

		IconSprite splitImage = new IconSprite(GraphicsUtil.loadSprite(""));
		splitImage.offsetX = GameView.centerX - splitImage.getWidth() / 2;
		splitImage.offsetY = 580;
		addChild(splitImage);

		// 进阶按钮
		upgradeButton = new Button2(GraphicsUtil.loadSprite("武将进阶按钮文字"),
				GraphicsUtil.loadSprite(""), GraphicsUtil.loadSprite(""));
		upgradeButton.offsetX = GameView.centerX - upgradeButton.getWidth() / 2;
		upgradeButton.offsetY = 640;
		upgradeButton.setLongHold();
		upgradeButton.setListener(this);
		addChild(upgradeButton);

		if (materialNodes != null) {
			for (int i = 0; i < materialNodes.length; i++) {
				removeChild(materialNodes[i]);
				materialNodes[i].release();
			}
		}

		if (baseSprite != null) {
			removeChild(baseSprite);
			baseSprite.release();
		}
		if (resultPromotionIcon != null) {
			removeChild(resultPromotionIcon);
			resultPromotionIcon.release();
		}
		if (resultSprite != null) {
			removeChild(resultSprite);
			resultSprite.release();
		}
		if (baseEffectSprite != null) {
			removeChild(baseEffectSprite);
			baseEffectSprite.release();
		}
		if (resultEffectSprite != null) {
			removeChild(resultEffectSprite);
			resultEffectSprite.release();
		}

		if (basePromotionIcon != null) {
			removeChild(basePromotionIcon);
			basePromotionIcon.release();
		}
		if (baseLevelLabel != null) {
			removeChild(baseLevelLabel);
			baseLevelLabel.release();
		}
		if (resultLevelLabel != null) {
			removeChild(resultLevelLabel);
			resultLevelLabel.release();
		}
		if (successRateLabel != null) {
			removeChild(successRateLabel);
			successRateLabel.release();
		}
		if (hintLabel != null) {
			removeChild(hintLabel);
			hintLabel.release();
		}

		// 界面恢复
		if (selectedCard != null) {
			// With a hero chosen, the add hints are hidden and both columns show that hero: the
			// left one at its current affinity total, the right one at one higher.
			addBaseLabel.setVisible(false);
			addResultLabel.setVisible(false);
			// The portrait is loaded once and reused for both scaled images; its width also sets
			// the horizontal placement of both columns.
			Sprite sprite = GraphicsUtil.createSprite(selectedCard.getConfig().getPortraitFile());
			baseSprite = new IconSprite(GraphicsUtil
					.createSprite(promotionImageName(selectedCard)));
			baseSprite.offsetX = GameView.centerX - 110 - sprite.getWidth() / 2 + 20;
			baseSprite.offsetY = 240;
			addChild(baseSprite);

			baseEffectSprite = new ScaledImage(sprite, 0.7F, 0.7F);
			baseEffectSprite.offsetX = GameView.centerX - 110 - sprite.getWidth() / 2
					+ 30;
			baseEffectSprite.offsetY = 255;
			addChild(baseEffectSprite);

			// Example: an affinity total of 2 gives advance_2.png here and advance_3.png on the
			// right.
			basePromotionIcon = new IconSprite(GraphicsUtil
					.createSprite(advanceImageName(selectedCard.getAffinityTotal())));
			basePromotionIcon.offsetX = baseSprite.offsetX - 5;
			basePromotionIcon.offsetY = baseSprite.offsetY - 5;
			addChild(basePromotionIcon);

			resultSprite = new IconSprite(GraphicsUtil
					.createSprite(promotionImageName(selectedCard)));
			resultSprite.offsetX = GameView.centerX + 110 - sprite.getWidth() / 2 + 20;
			resultSprite.offsetY = 240;
			addChild(resultSprite);

			resultEffectSprite = new ScaledImage(sprite, 0.7F, 0.7F);
			resultEffectSprite.offsetX = GameView.centerX + 110 - sprite.getWidth() / 2
					+ 30;
			resultEffectSprite.offsetY = 255;
			addChild(resultEffectSprite);

			resultPromotionIcon = new IconSprite(GraphicsUtil
					.createSprite(advanceImageName(selectedCard.getAffinityTotal() + 1)));
			resultPromotionIcon.offsetX = resultSprite.offsetX - 5;
			resultPromotionIcon.offsetY = resultSprite.offsetY - 5;
			addChild(resultPromotionIcon);

			baseLevelLabel = new QualityIcon(selectedCard.getAffinityTotal(), 1);
			baseLevelLabel.offsetX = 8;
			baseLevelLabel.offsetY = 245;
			addChild(baseLevelLabel);

			resultLevelLabel = new QualityIcon(selectedCard.getAffinityTotal() + 1,
					1);
			// Right-aligns the result label 8 pixels from the screen edge, mirroring the base
			// label's 8-pixel left margin.
			resultLevelLabel.offsetX = GameView.screenWidth - 8
					- resultLevelLabel.getWidth();
			resultLevelLabel.offsetY = 245;
			addChild(resultLevelLabel);

			// 计算升级价格
			cost = 0;
			// Cost is in units of ten thousand: 20 per material at bond 0, 200 at bond 1, and 0
			// for any other bond. For example, bond 1 with 2 materials gives 400, shown as 400万 at
			// 66%.
			if (selectedCard.getBond() == 0) {
				cost = 20;
			} else if (selectedCard.getBond() == 1) {
				cost = 200;
			}

			cost = cost * materials.size();
			// Each material adds 33 points, so 1 and 2 materials show 33% and 66%. Three would
			// show 99%, so that case is overwritten with 100%.
			String s = "" + cost + "万，成功几率" + materials.size() * 33 + "%";
			if (materials.size() == 3) {
				s = "" + cost + "万，成功几率100%";
			}
			successRateLabel = new DynamicText(s, 18, 0xffffffff);
			successRateLabel.offsetX = GameView.centerX - successRateLabel.getWidth() / 2;
			successRateLabel.offsetY = 588;
			addChild(successRateLabel);

			hintLabel = new FadingSprite(GraphicsUtil.loadSprite(""));
			hintLabel.offsetX = GameView.centerX - hintLabel.getWidth() / 2;
			hintLabel.offsetY = 325;
			addChild(hintLabel);
		} else {
			// 提示添加当前武将和进阶后武将
			addBaseLabel.setVisible(true);
			addResultLabel.setVisible(true);
		}

		// Adds one cell per entry in materials, at slot i's position. An empty list leaves the
		// slots bare; selectCard caps the list at three, so the cells fit the three slots.
		if (materials != null) {
			materialNodes = new ListCell[materials.size()];
			for (int i = 0; i < materials.size(); i++) {
				Hero c = ((Hero) materials.get(i));
				materialNodes[i] = new ListCell(c);
				materialNodes[i].offsetX = i * 145 + 55;
				materialNodes[i].offsetY = 490;
				addChild(materialNodes[i]);
			}
		}
	}

	private static String advanceImageName(int tier) {
		return "advance_" + tier + ".png";
	}

	/**
	 * Records the hero to promote and rebuilds materials from GameState2's cards. A card qualifies
	 * if it is not the hero itself and shares its quality, level and bond. The first three matches
	 * in list order are taken, and the scan stops at the fourth. No matches leaves materials
	 * empty, which onItem rejects.
	 */
	public static void selectCard(Hero card) {
		PromotionScreen.selectedCard = card;

		// 最多选取3张品质、等级、羁绊都与当前武将相同的其他武将作为材料
		Vector child = GameState2.getCards();
		ArrayList children = new ArrayList();
		for (int i = 0; i < child.size(); i++) {
			Hero tempCard = (Hero) child.elementAt(i);
			if (tempCard.getQuality() == card.getQuality()
					&& card != tempCard 
					&& tempCard.getLevel() == card.getLevel() // 进阶武将等级一样
					&& tempCard.getBond() == card.getBond()) {
				if (children.size() < 3) {
					children.add(tempCard);
				} else {
					break;
				}
			}
		}
		materials = children;
	}

	/**
	 * The image name comes from the config's promotion level, not from the affinity total used for
	 * the badges.
	 */
	private static String promotionImageName(Hero card) {
		return "promotion" + card.getConfig().getPromotionLevel() + ".png";
	}

	/**
	 * Drops the selection; materials is cleared in place, so it stays non-null for the size checks
	 * in the constructor and onItem.
	 */
	public static void clearSelection() {
		selectedCard = null;
		materials.clear();
	}

	/**
	 * Package-private so PromotionConfirmListener can pass the same value to sendMergeCard. It is
	 * assigned only in the constructor and stays 0 when no hero is selected.
	 */
	int cost = 0;

	/**
	 * Creates one non-looping burst per material, centred on its cell and shifted 5 pixels lower.
	 * It indexes materialNodes by the same position, so materials must not have grown since the
	 * constructor built the cells.
	 */
	private void createMaterialEffects() {
		// 创建粒子效果
		materialEffects = new ResourceWidget[materials.size()];
		for (int i = 0; i < materialEffects.length; i++) {
			SpriteAnimation sa = new SpriteAnimation("frame_eff1.png", 5, 2);
			sa.setLoop(false);
			sa.setFrameDelay(5);
			sa.setLoopCount(2);
			materialEffects[i] = new ResourceWidget(sa);
			materialEffects[i].offsetX = materialNodes[i].offsetX
					+ materialNodes[i].getWidth() / 2;
			materialEffects[i].offsetY = materialNodes[i].offsetY
					+ materialNodes[i].getHeight() / 2 + 5;
			addChild(materialEffects[i]);
		}
	}

	@Override
	public final void release() {
		super.release();
		instance = null;
	}

	@Override
	public final void onItem(Widget w) {
		// Checks run in order: a hero is chosen, there is at least one material, no material has
		// isRare() non-zero, and gold is at least cost × 10,000. The first failing check shows a
		// message and returns.
		if (upgradeButton == w) {
			if (selectedCard == null) {
				GameView.instance.showMessage("");
				return;
			}

			if (materials == null || materials.size() == 0) {
				GameView.instance.showMessage("至少需要拥有两个60(80)级武将才能进阶!");
				return;
			}
			
			// 材料中有需要解锁的武将时不能进阶
			if (materials != null && materials.size() > 0) {
				for (int i = 0; i < materials.size(); i++) {
					Hero card = (Hero) materials.get(i);
					if (card.isRare() != 0) {
						GameView.instance.showMessage("武将需要解锁！");
						return;
					}
				}
			}

			// Cost is in ten-thousands, so a cost of 400 needs 4,000,000 gold.
			if (GameState2.gold < cost * 10000) {
				GameView.instance.showMessage("");
				return;
			}

			// 材料卡片小于3张，成功率就不足100%，弹出选择框
			if (materials.size() < 3) {
				// num counts the selected hero plus the materials. With 2 materials the prompt
				// reads 3 heroes at 66%, and the request is sent only if the player confirms.
				int num = materials.size() + 1;
				ConfirmDialog confirmDialog = new ConfirmDialog(num + "个武将进阶只有"
						+ ((num - 1) * 33) + "%成功率,"
						+ "四个武将则一定成功，是否继续进阶?",
						true, true);
				confirmDialog.offsetX = GameView.centerX - confirmDialog.getWidth()
						/ 2;
				confirmDialog.offsetY = GameView.centerY
						- confirmDialog.getHeight() / 2;
				confirmDialog.setListener(new PromotionConfirmListener(this,
						confirmDialog));
				confirmDialog.show();
				return;
			}

			// 成功率为100%，直接发送协议
			RequestSender.sendMergeCard(selectedCard, materials,
					cost);
		}
	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new WarriorListScreen());
	}

	@Override
	public final void refresh() {
		super.refresh();
		// The animation sequence is driven per frame; the first stage waits for every material
		// burst to end.
		if (materialEffects != null) {
			for (int i = 0; i < materialEffects.length; i++) {
				if (materialEffects[i] == null)
					continue;
				// Finished bursts are removed and their entry nulled, so each is released once.
				if (materialEffects[i].isFinished()) {
					removeChild(materialEffects[i]);
					materialEffects[i].release();
					materialEffects[i] = null;
				}
			}

			// Every remaining non-null entry was just found unfinished, so finish is true once all
			// bursts are gone; an empty array finishes on the first call.
			boolean finish = true;
			for (int i = 0; i < materialEffects.length; i++) {
				if (materialEffects[i] == null)
					continue;
				if (!materialEffects[i].isFinished()) {
					finish = false;
				}
			}

			// Setting materialEffects to null stops this block from running again, so the first
			// upgrade effect is added only once.
			if (finish) {
				materialEffects = null;

				if (materialNodes != null) {
					for (int i = 0; i < materialNodes.length; i++) {
						if (materialNodes[i] == null)
							continue;
						removeChild(materialNodes[i]);
						materialNodes[i].release();
					}
				}

				// hintLabel is created only when a hero was selected at construction; onItem sends
				// no request without one.
				hintLabel.setVisible(false);
				SpriteAnimation gamedesksa = new SpriteAnimation("upgrade_eff1.png",
						5, 3);
				gamedesksa.setFrameDelay(10);
				gamedesksa.setLoop(false);
				upgradeEffectOne = new ResourceWidget(gamedesksa);
				upgradeEffectOne.offsetX = GameView.centerX - 110;
				upgradeEffectOne.offsetY = 340;
				addChild(upgradeEffectOne);
			}
		}

		// Second stage: when the left effect ends, the right effect starts over the result column.
		if (upgradeEffectOne != null && upgradeEffectOne.isFinished()) {
			removeChild(upgradeEffectOne);
			upgradeEffectOne.release();
			upgradeEffectOne = null;

			// 创建第2个强化特效
			SpriteAnimation da = new SpriteAnimation("upgrade_eff2.png", 3, 2);
			da.setFrameDelay(10);
			da.setLoop(false);
			upgradeEffectTwo = new ResourceWidget(da);
			upgradeEffectTwo.offsetX = GameView.centerX + 110;
			upgradeEffectTwo.offsetY = 340;
			addChild(upgradeEffectTwo);
		}

		if (upgradeEffectTwo != null && upgradeEffectTwo.isFinished()) {
			removeChild(upgradeEffectTwo);
			upgradeEffectTwo.release();
			upgradeEffectTwo = null;

			// 升级成功，隐藏底座的图片
			if (upgradeSucceeded) {
				baseSprite.setVisible(false);
				baseEffectSprite.setVisible(false);
				baseLevelLabel.setVisible(false);
				selectedCard = null;
				materials.clear();
				GameView.instance.showMessage("恭喜你，进阶成功!");
			} else {
				resultSprite.setVisible(false);
				resultEffectSprite.setVisible(false);
				resultLevelLabel.setVisible(false);
				selectedCard = null;
				materials.clear();
				GameView.instance.showMessage("");
			}
		}
	}

	/**
	 * Stores a success for refresh to read at the end of the sequence, and starts the material
	 * bursts that open it.
	 */
	public final void markUpgradeSuccess() {
		upgradeSucceeded = true;
		createMaterialEffects();
	}

	public final void markUpgradeFailure() {
		upgradeSucceeded = false;
		createMaterialEffects();
	}
}
