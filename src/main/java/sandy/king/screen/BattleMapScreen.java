/*
 * Builds one chapter's stage map. The chapter record picks the title, the map picture and the slot
 * layout. Each slot is then drawn as cleared, current or locked by comparing its stage id with the
 * player's progress in GameState2. Cleared and current slots get a button plus an invisible
 * frame-sized overlay, and both report to onItem, which checks bag, item, token and action-point
 * limits before sending the dungeon request. The chapter from the last construction is kept in a
 * static field, so the no-argument and boolean constructors reopen it, and onBack chooses the
 * previous screen from that chapter's type.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.core.SpriteAnimation;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.CardLimitDialog;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.screen.dialog.ItemLimitDialog;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.IconSprite;
import sandy.king.ui.ResourceWidget;
import sandy.king.ui.Widget;

/**
 * 
 * @Description: 各国战斗场景
 * 
 */
public final class BattleMapScreen extends DialogFrame implements ItemListener {

	/**
	 * Map pictures for chapter types 1 and 2, indexed by the chapter id modulo 100 minus one, so
	 * chapter 103 shows the third entry.
	 */
	public static final String mapImages[] = new String[] { "map_1.png", "map_2.png", "map_3.png", "map_4.png", "map_5.png", "map_6.png", "map_7.png", "map_8.png", "map_9.png", "map_10.png", "map_11.png", "map_12.png", "map_13.png", "map_14.png", "map_15.png", "map_16.png" };

	/**
	 * Map pictures for chapter type 3, indexed the same way; only two chapter ids are covered.
	 */
	public static final String extraMapImages[] = new String[] { "map_17.png", "map_18.png" };

	/**
	 * Seven slot positions for a type 3 chapter; each row holds the text frame centre x, y and
	 * then the big button centre x, y, before the constructor adds its 237 pixel vertical shift.
	 */
	public static final int scriptLayoutA[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }
	};

	public static final int scriptLayoutB[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }
	};

	/**
	 * Nine slot positions in a 3 by 3 grid, 150 pixels apart across and 140 down, with each button
	 * centre 50 pixels above its text frame centre.
	 */
	public static final int stageLayout1[][] = {
			// x1, y1 文字框位置
			// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout2[][] = {
			// x1, y1 文字框位置
			// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout3[][] = {
			// x1, y1 文字框位置
			// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout4[][] = {
			// x1, y1 文字框位置
			// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout5[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout6[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout7[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout8[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout9[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout10[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout11[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout12[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout13[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout14[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout15[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};
	public static final int stageLayout16[][] = {
	// x1, y1 文字框位置
	// a1, b1 大按钮位置
			{ 90, 140, 90, 90 }, { 240, 140, 240, 90 }, { 390, 140, 390, 90 }, { 90, 280, 90, 230 }, { 240, 280, 240, 230 }, { 390, 280, 390, 230 }, { 90, 420, 90, 370 }, { 240, 420, 240, 370 }, { 390, 420, 390, 370 }
	};

	/**
	 * Title sprite names for type 1 chapters, indexed by the chapter id modulo 100 minus one.
	 */
	public static String battleTitlesFactionA[] = {
			"黄巾之乱(黄巾军)", "汜水关之战(董卓军)", "虎牢关之战(董卓军)", "吴郡之战(联合军)", "下邳之战(吕布军)", "官渡之战(袁绍军)", "夏口之战(黄祖军)",
			"长板坡之战(刘备军)", "赤壁之战(曹操军)", "合肥之战(吴军)", "定军山之战(魏军)", "樊城之战(蜀军)", "夷陵之战(蜀军)", "南中平定战(南蛮军)", "", "五丈原之战(蜀军)" };

	/**
	 * Title sprite names for type 2 chapters, indexed the same way.
	 */
	public static String battleTitlesFactionB[] = {
			"黄巾之乱(联合军)", "汜水关之战(联合军)", "虎牢关之战(联合军)", "吴郡之战(孙策军)", "下邳之战(曹操军)", "官渡之战(曹操军)", "夏口之战(孙权军)",
			"长板坡之战(曹操军)", "赤壁之战(联合军)", "合肥之战(魏军)", "定军山之战(蜀军)", "樊城之战(联合军)", "夷陵之战(吴军)", "南中平定战(蜀军)", "",
			"五丈原之战(魏军)" };

	public static String scriptTitles[] = { "千里走单骑文字", "舌战群儒文字" };

	/**
	 * Row chosen by the chapter type minus one, so types 1, 2 and 3 map to rows 0, 1 and 2 and the
	 * type must be 1 to 3.
	 */
	public static String battleTitleSets[][] = { battleTitlesFactionA, battleTitlesFactionB, scriptTitles };

	/**
	 * Indexed by the slot-table index for types 1 and 2; type 3 uses scriptLayouts instead.
	 */
	public static final int stageLayouts[][][] = { stageLayout1, stageLayout2, stageLayout3, stageLayout4, stageLayout5, stageLayout6, stageLayout7, stageLayout8, stageLayout9, stageLayout10, stageLayout11, stageLayout12, stageLayout13, stageLayout14, stageLayout15,
			stageLayout16 };

	public static final int scriptLayouts[][][] = { scriptLayoutA, scriptLayoutB };

	/**
	 * Sized for the nine-slot layout; an entry stays null while its slot is locked.
	 */
	private Button2 slotButtons[] = new Button2[9]; // 关卡按钮

	/**
	 * Invisible hit areas the size of each slot frame; onItem treats a tap here the same as a tap
	 * on the slotButtons entry with the same index.
	 */
	private Button2 slotOverlays[] = new Button2[9]; // 覆盖关卡底框的点击区域

	/**
	 * Chapter shown by the most recent construction, shared by all instances so that later screens
	 * can reopen it.
	 */
	private static BigCarbonData stageData = null;

	/**
	 * Reopens the last chapter; a construction with data must have run first, since stageData
	 * starts null.
	 */
	public BattleMapScreen() {
		this(stageData);
	}

	/**
	 * getValue() is the chapter type (1 to 3), and getId() modulo 100, minus one, indexes the
	 * title, map and layout tables.
	 */
	public BattleMapScreen(BigCarbonData data) {
		// 根据数据中标号来确定使用哪个剧本

		super(61, GraphicsUtil.loadSprite(battleTitleSets[data.getValue() - 1][(data.getId() % 100) - 1]));
		// Stored before the slots are built because the slot loop and onItem derive stage ids from
		// it.
		stageData = data;
		int stageIndex = data.getValue();

		// For chapter id 103 this is 2.
		int subIndex = data.getId() % 100 - 1; // 从0开始
		IconSprite mapSprite = new IconSprite(GraphicsUtil.loadSprite(""));

		Sprite randomMapSprite;
		if (stageIndex == 3) {
			randomMapSprite = GraphicsUtil.createSprite(extraMapImages[subIndex]);
		} else {
			randomMapSprite = GraphicsUtil.createSprite(mapImages[subIndex]);
		}
		IconSprite mapIcon = new IconSprite(randomMapSprite);
		// The map picture sits directly under the header sprite, whose top is at 215 (237 minus
		// 22).
		mapIcon.offsetY = mapSprite.getHeight() + 237 - 22;
		addChild(mapIcon);

		mapSprite.offsetY = 237 - 22;
		addChild(mapSprite);

		IconSprite bottomSprite = new IconSprite(GraphicsUtil.loadSprite(""));
		// The footer starts where the map picture ends.
		bottomSprite.offsetY = mapIcon.offsetY + mapIcon.getHeight();
		addChild(bottomSprite);

		IconSprite playerSprite = null;
		// Only types 1 and 2 place this sprite, at a fixed position.
		if (stageIndex == 1) {
			playerSprite = new IconSprite(GraphicsUtil.loadSprite(""));
		} else if (stageIndex == 2) {
			playerSprite = new IconSprite(GraphicsUtil.loadSprite(""));
		}
		if (playerSprite != null) {
			playerSprite.offsetX = 433;
			playerSprite.offsetY = 228;
			addChild(playerSprite);
		}

		int layout[][];
		if (stageIndex == 3) {
			layout = scriptLayouts[subIndex];
		} else {
			layout = stageLayouts[subIndex];
		}
		// One slot per layout row: nine for types 1 and 2, seven for type 3.
		for (int i = 0; i < layout.length; i++) {
			// Appends the one-based slot number to the chapter id; for example, chapter 103 with
			// slot index 0 gives 1031.
			int stageLevelid = stageData.getId() * 10 + i + 1;// 该关卡的id
			int result = 0; // -1表示已通过，0表示当前关卡，1表示未开启
			// Types 1 and 2 compare the stage id with that type's progress marker. A smaller id is
			// cleared, an equal id is current, and a larger id is locked. For example, with stageA
			// at 1033, slots 1031 and 1032 are cleared, 1033 is current and the rest are locked.
			// Type 3 treats every slot as cleared.
			switch (stageIndex) {
			case 1: {
				if (stageLevelid < GameState2.stageA) {
					result = -1;
				} else if (stageLevelid == GameState2.stageA) {
					result = 0;
				} else {
					result = 1;
				}
				break;
			}
			case 2: {
				if (stageLevelid < GameState2.stageB) {
					result = -1;
				} else if (stageLevelid == GameState2.stageB) {
					result = 0;
				} else {
					result = 1;
				}
				break;
			}
			case 3:
				result = -1;
				break;
			}
			// May be null; each later use checks for it, so a missing record yields an empty name,
			// no count line and no cost checks in onItem.
			CarbonData cd = CarbonData.findById(stageLevelid);

			// 选择单框或双框底背景
			int isMiddle = 0;
			// Type 1 always uses the single frame, type 2 uses it only for locked slots, and type
			// 3 always uses the double frame.
			if (stageIndex == 1) {
				isMiddle = 1;
			} else if (stageIndex == 2) {
				if (result != -1 && result != 0) {
					isMiddle = 1;
				}
			}

			// 名字较短时使用小型底背景，活动模式总是大型
			boolean isSmallBG = stageIndex != 3 && cd != null && cd.getName().length() <= 3;

			Sprite slotSprite = null;
			// Four frame sprites: single or double, each small when the name has at most three
			// characters and large otherwise.
			if (isMiddle != 0) {

				if (isSmallBG) { // 小
					slotSprite = GraphicsUtil.loadSprite("single_1");
				} else { // 大
					slotSprite = GraphicsUtil.loadSprite("single_2");
				}
			} else {
				if (isSmallBG) { // 小
					slotSprite = GraphicsUtil.loadSprite("both_1");
				} else { // 大
					slotSprite = GraphicsUtil.loadSprite("both_2");
				}
			}
			IconSprite slotSpriteP = new IconSprite(slotSprite);
			// Centres the frame on the layout's text point; for example, slot 0 is centred at (90,
			// 377).
			slotSpriteP.offsetX = layout[i][0] - slotSpriteP.getWidth() / 2;
			slotSpriteP.offsetY = layout[i][1] - slotSpriteP.getHeight() / 2 + 237; // 第一个为底框

			addChild(slotSpriteP);

			if (result == -1) { // 已通过
				// Matches the final slot of each layout: index 6 of the seven type 3 slots, or
				// index 8 of the nine others.
				if (stageIndex == 3 && i == 6 || stageIndex != 3 && i == 8) {
					slotButtons[i] = new Button2(GraphicsUtil.loadSprite(""));
				} else {
					slotButtons[i] = new Button2(GraphicsUtil.loadSprite(""));
				}
				// 第二个为按钮
				slotButtons[i].offsetX = layout[i][2] - slotButtons[i].getWidth() / 2;
				slotButtons[i].offsetY = layout[i][3] - slotButtons[i].getHeight() / 2 + 237;
				slotButtons[i].setLongHold();
				slotButtons[i].setListener(this);
				addChild(slotButtons[i]);

				// A bare hit area matching the frame and centred on the same point, so tapping the
				// frame also chooses the stage.
				slotOverlays[i] = new Button2(slotSpriteP.getWidth(), slotSpriteP.getHeight());
				slotOverlays[i].offsetX = layout[i][0] - slotOverlays[i].getWidth() / 2;
				slotOverlays[i].offsetY = layout[i][1] - slotOverlays[i].getHeight() / 2 + 237;
				slotOverlays[i].setLongHold();
				slotOverlays[i].setListener(this);
				addChild(slotOverlays[i]);

				DynamicText slotId;

				if (stageIndex == 3 && cd != null) {
					// Type 3 labels show the record's value, which is the same number onItem
					// compares with the player's action points.
					slotId = new DynamicText("" + cd.getValue(), 16, -1);
				} else {
					if (cd != null) {
						slotId = new DynamicText(cd.getName(), 16, -1);
					} else {
						slotId = new DynamicText("", 16, -1);
					}
				}
				slotId.offsetX = layout[i][0] - slotId.getWidth() / 2;
				// Puts the label's bottom 3 pixels below the frame centre, where the count line
				// begins. Type 1 has no count line, so its label is re-centred vertically.
				slotId.offsetY = layout[i][1] + 237 - slotId.getHeight() + 3;
				if (stageIndex == 1) { // 剧本
					slotId.offsetY = layout[i][1] + 237 - slotId.getHeight() / 2;
				}
				addChild(slotId);

				// Types 2 and 3 add a second line, cooldown over power, whose top sits at the
				// frame centre.
				if ((stageIndex == 2 || stageIndex == 3) && cd != null) { // 显示次数
					DynamicText slotTimes = new DynamicText(cd.getCooldown() + "/" + cd.getPower(), 16, -1);
					slotTimes.offsetX = layout[i][0] - slotTimes.getWidth() / 2;
					slotTimes.offsetY = layout[i][1] + 237;
					addChild(slotTimes);
				}

			} else if (result == 0) { // 当前关卡

				// 火焰动画
				SpriteAnimation fireAn = new SpriteAnimation("firebattle.png", 2, 2);
				fireAn.setFrameDelay(10);

				// The fire animation marks the current stage, with its top-left corner 3 pixels
				// left of and 13 pixels above the button centre.
				ResourceWidget widgetFire = new ResourceWidget(fireAn);
				widgetFire.offsetX = layout[i][2] - 3;
				widgetFire.offsetY = layout[i][3] + 237 - 13;
				addChild(widgetFire);

				// The button, overlay and labels match the cleared case; only the fire marker
				// differs.
				if (stageIndex == 3 && i == 6 || stageIndex != 3 && i == 8) {
					slotButtons[i] = new Button2(GraphicsUtil.loadSprite(""));
				} else {
					slotButtons[i] = new Button2(GraphicsUtil.loadSprite(""));
				}
				slotButtons[i].offsetX = layout[i][2] - slotButtons[i].getWidth() / 2;
				slotButtons[i].offsetY = layout[i][3] - slotButtons[i].getHeight() / 2 + 237;
				slotButtons[i].setLongHold();
				slotButtons[i].setListener(this);
				addChild(slotButtons[i]);

				slotOverlays[i] = new Button2(slotSpriteP.getWidth(), slotSpriteP.getHeight());
				slotOverlays[i].offsetX = layout[i][0] - slotOverlays[i].getWidth() / 2;
				slotOverlays[i].offsetY = layout[i][1] - slotOverlays[i].getHeight() / 2 + 237;
				slotOverlays[i].setLongHold();
				slotOverlays[i].setListener(this);
				addChild(slotOverlays[i]);

				DynamicText slotId;

				if (stageIndex == 3 && cd != null) {
					slotId = new DynamicText("" + cd.getValue(), 16, -1);
				} else {
					if (cd != null) {
						slotId = new DynamicText(cd.getName(), 16, -1);
					} else {
						slotId = new DynamicText("", 16, -1);
					}
				}
				slotId.offsetX = layout[i][0] - slotId.getWidth() / 2;
				slotId.offsetY = layout[i][1] + 237 - slotId.getHeight() + 3;
				if (stageIndex == 1) { // 剧本
					slotId.offsetY = layout[i][1] + 237 - slotId.getHeight() / 2;
				}
				addChild(slotId);

				if ((stageIndex == 2 || stageIndex == 3) && cd != null) { // 显示次数
					DynamicText slotTimes = new DynamicText(cd.getCooldown() + "/" + cd.getPower(), 16, -1);
					slotTimes.offsetX = layout[i][0] - slotTimes.getWidth() / 2;
					slotTimes.offsetY = layout[i][1] + 237;
					addChild(slotTimes);
				}

			} else { // 未开启
				// Locked slots get only a centred placeholder and no button, so their slotButtons
				// and slotOverlays entries stay null and a non-null widget never matches them in
				// onItem.
				DynamicText slotMask = new DynamicText("???", 16, -1);
				slotMask.offsetX = layout[i][0] - slotMask.getWidth() / 2;
				slotMask.offsetY = layout[i][1] + 237 - slotMask.getHeight() / 2;

				addChild(slotMask);
			}
		}
		MainScene.instance.openMenuThree();

	}

	/**
	 * true时若等级足够则进入最新章节，否则保持当前章节(仅适用于类型1与2)；false时保持当前章节
	 * 
	 * @param newChallenge
	 */
	public BattleMapScreen(boolean newChallenge) {
		// If newChallenge is true and the type is 1, moves to chapterA when that chapter exists
		// and GameState2.level has reached its rate; otherwise it keeps the stored chapter. Type 2
		// does the same with chapterB, and every other case keeps the stored chapter. For example,
		// level 20 against a rate of 25 stays on the stored chapter. stageData must already be
		// set.
		this(BigCarbonData.findById(newChallenge && (stageData.getValue() == 1) ? (BigCarbonData.findById(GameState2.chapterA) == null ? stageData.getId() : (GameState2.level >= BigCarbonData.findById(GameState2.chapterA).getRate() ? GameState2.chapterA : stageData.getId()))
				: newChallenge && (stageData.getValue() == 2) ? (BigCarbonData.findById(GameState2.chapterB) == null ? stageData.getId() : (GameState2.level >= BigCarbonData.findById(GameState2.chapterB).getRate() ? GameState2.chapterB : stageData.getId())) : stageData.getId()));

	}

	/**
	 * 进入下个场景
	 */
	@Override
	public final void onItem(Widget widget) {
		// Finds the slot whose button or overlay sent the event; both arrays share the same index.
		for (int i = 0; i < slotButtons.length; i++) {
			if (slotButtons[i] == widget || slotOverlays[i] == widget) {
				// Checks run in order, and the first failure shows its dialog or message and
				// stops: first a full card bag, then 100 or more free items, then the stage's four
				// token costs, then action points.
				if (GameState2.getCards().size() >= GameState2.bagMax) {
					new CardLimitDialog().show();
					return;
				} else if (GameState2.countFreeItems() >= 100) {
					new ItemLimitDialog().show();
					return;
				} else {
					// Same stage id as in the constructor, for example 1031; with no record, every
					// cost check is skipped and the request is sent.
					CarbonData cd = CarbonData.findById(stageData.getId() * 10 + (i + 1));
					if (cd != null) {
						if (GameState2.resource1 < cd.getRate()) {
							GameView.instance.showMessage("蜀国兵符不足!");
							return;
						} else if (GameState2.resource2 < cd.getCapacity()) {
							GameView.instance.showMessage("魏国兵符不足!");
							return;
						} else if (GameState2.resource3 < cd.getDuration()) {
							GameView.instance.showMessage("吴国兵符不足!");
							return;
						} else if (GameState2.resource4 < cd.getRange()) {
							GameView.instance.showMessage("群英兵符不足!");
							return;
						} else if (GameState2.power < cd.getValue()) {
							// A shortage of action points offers a gold purchase instead;
							// ConfirmBuyListener sends the purchase and closes the dialog, and the
							// stage is not entered on this tap.
							final ConfirmDialog confirmDialog = new ConfirmDialog("行动力不足,是否花费" + GameState2.powerPrice + "金币购买200点行动力？", true, true);
							confirmDialog.offsetX = GameView.centerX - confirmDialog.getWidth() / 2;
							confirmDialog.offsetY = GameView.centerY - confirmDialog.getHeight() / 2;
							confirmDialog.setListener(new ConfirmBuyListener(this, confirmDialog));
							confirmDialog.show();
							return;
						}
					}

					// String concatenation gives the same digits as id * 10 + i + 1 only while i +
					// 1 is a single digit, which holds for at most nine slots; for example, "103"
					// + "1" is "1031".
					String param = "" + stageData.getId() + (i + 1);
					RequestSender.sendSelectDungeon(param);
				}
			}
		}

	}

	@Override
	public final void onBack() {
		// Returns by chapter type: 1 goes to ScriptModeScreen, 2 to HistoryListView and 3 to
		// ActivityScreen; any other value stays on this screen.
		if (stageData.getValue() == 1) {
			GraphicsUtil.replaceScene(new ScriptModeScreen());
		} else if (stageData.getValue() == 2) {
			GraphicsUtil.replaceScene(new HistoryListView());
		} else if (stageData.getValue() == 3) {
			GraphicsUtil.replaceScene(new ActivityScreen());
		}

	}

}
