/*
 * Centered daily login-reward popup that highlights the reward slot for the current day and places
 * a claim button over it, exposing itself through a static instance until released.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.Stats;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;

/**
 * 每天登陆奖励
 *
 */
public final class LoginRewardView extends Container {

	/**
	 * Set by the constructor and cleared by release.
	 */
	public static LoginRewardView instance = null;

	private String dayNames[] = { "第1天", "第2天", "第3天", "第4天", "第5天", "第6天", "第7天" };

	/**
	 * Days 1 to 3 and 4 to 6 fill two rows of three at x 15, 147, 279; day 7 sits alone at 146,
	 * 411.
	 */
	private int dayPositions[][] = { { 15, 66 }, { 147, 66 }, { 279, 66 },
									 { 15, 238 }, { 147, 238 }, { 279, 238 },
									 { 146, 411 } };

	private Stats model = null;

	public LoginRewardView(Stats model) {

		super(101,true,true);

		this.model = model;

		instance = this;

		IconSprite icon1 = new IconSprite(GraphicsUtil.loadSprite("连续登陆奖励"));
		offsetX = GameView.centerX - icon1.getWidth() / 2;
		offsetY = GameView.centerY - icon1.getHeight() / 2;

		addChild(icon1);

		// reward ids start at 7001, one per day
		int dayIndex = model.getId() - 7001;

		// getId must lie in 7001 to 7007; for example 7003 gives index 2 and "第3天", and any
		// other value throws an index exception here.
		IconSprite icon2 = new IconSprite(GraphicsUtil.loadSprite(dayNames[dayIndex]));

		icon2.offsetX = dayPositions[dayIndex][0];
		icon2.offsetY = dayPositions[dayIndex][1];

		addChild(icon2);

		Button2 button1 = new Button2(GraphicsUtil.loadSprite("点击奖励"));

		// Centers the button on icon2; for a 100-wide icon at x 15 and a 40-wide button, x is 15 +
		// 50 - 20 = 45.
		button1.offsetX = icon2.offsetX + icon2.getWidth() / 2 - button1.getWidth() / 2;
		button1.offsetY = icon2.offsetY + icon2.getHeight() / 2 - button1.getHeight() / 2;

		button1.setListener(new ItemDetailListener(this, model));

		addChild(button1);
	}

	@Override
	public final void release() {

		super.release();

		instance = null;
	}
}
