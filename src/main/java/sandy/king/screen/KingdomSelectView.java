/*
 * Shows a kingdom-choice dialog: decorative sprites, four two-state buttons in a two-by-two grid
 * with name labels between the rows, and an icon panel. Each button reports to this view, which
 * looks up a fixed BigCarbonData id for the pressed button and replaces the scene with a
 * DungeonEvent for it; back returns to ScriptModeScreen.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.FadingSprite;
import sandy.king.ui.IconSprite;
import sandy.king.ui.Widget;

public final class KingdomSelectView extends DialogFrame implements ItemListener{

	private Button2 shuButton = null;
	private Button2 weiButton = null;
	private Button2 wuButton = null;
	private Button2 qunButton = null;

	public KingdomSelectView(){

		super(49, GraphicsUtil.loadSprite("八阵图文字"));

		// Created first because icon1 is placed right below it, though it is added as the final
		// child at the end of the constructor.
		UnitIconPanel unitIconPanel = new UnitIconPanel();

		unitIconPanel.offsetX = GameView.centerX - unitIconPanel.getWidth() / 2;
		unitIconPanel.offsetY = 215;


		IconSprite icon1 = new IconSprite(GraphicsUtil.loadSprite("lineup_0"));
		icon1.offsetX = GameView.centerX - icon1.getWidth() / 2;
		icon1.offsetY = unitIconPanel.offsetY + unitIconPanel.getHeight();
		addChild(icon1);

		IconSprite icon2 = new IconSprite(GraphicsUtil.loadSprite("edgings_1"));
		icon2.offsetX = GameView.centerX - icon2.getWidth() / 2;
		// Subtracting half the height centers the sprite vertically on y 485, the same centering
		// used for the buttons and labels.
		icon2.offsetY = 485 - icon2.getHeight() / 2;
		addChild(icon2);
		
		FadingSprite icon2f=new FadingSprite(GraphicsUtil.loadSprite("eff_pos2"));
		// Centered on the same point as icon2, then nudged 10 right and 2 down.
		icon2f.offsetX = GameView.centerX -icon2f.getWidth()/2+10;
		icon2f.offsetY = 485 - icon2f.getHeight()/2+2;
		addChild(icon2f);

		shuButton = new Button2(GraphicsUtil.loadSprite("click1_shu"),
				GraphicsUtil.loadSprite("click2_shu"));
		// Button centers sit 100 left or right of centerX and at y 370 or 600; for example a
		// 60-wide button at centerX 240 gets offsetX 240 - 100 - 30 = 110.
		shuButton.offsetX = GameView.centerX - 100 - shuButton.getWidth() / 2;
		shuButton.offsetY = 370 - shuButton.getHeight() / 2;
		shuButton.setListener(this);
		addChild(shuButton);
		
		weiButton = new Button2(GraphicsUtil.loadSprite("click1_wei"),
				GraphicsUtil.loadSprite("click2_wei"));
		weiButton.offsetX = GameView.centerX + 100 - weiButton.getWidth() / 2;
		weiButton.offsetY = 370 - weiButton.getHeight() / 2;
		weiButton.setListener(this);
		addChild(weiButton);

		wuButton = new Button2(GraphicsUtil.loadSprite("click1_wu"),
				GraphicsUtil.loadSprite("click2_wu"));
		wuButton.offsetX = GameView.centerX - 100 - wuButton.getWidth() / 2;
		wuButton.offsetY = 600 - wuButton.getHeight() / 2;
		wuButton.setListener(this);
		addChild(wuButton);

		qunButton = new Button2(GraphicsUtil.loadSprite("click1_qun"),
				GraphicsUtil.loadSprite("click2_qun"));
		qunButton.offsetX = GameView.centerX + 100 - qunButton.getWidth() / 2;
		qunButton.offsetY = 600 - qunButton.getHeight() / 2;
		qunButton.setListener(this);
		addChild(qunButton);

		IconSprite sText1 = new IconSprite(GraphicsUtil.loadSprite("shu_name"));
		// Labels sit 50 either side of centerX, at y 430 under the top buttons and 540 above the
		// bottom ones.
		sText1.offsetX = GameView.centerX - 50 - sText1.getWidth()/2;
		sText1.offsetY = 430 - sText1.getHeight()/2;
		addChild(sText1);
		
		IconSprite sText2 = new IconSprite(GraphicsUtil.loadSprite("wei_name"));
		sText2.offsetX = GameView.centerX+ 50 - sText2.getWidth()/2;
		sText2.offsetY = 430 - sText2.getHeight()/2;
		addChild(sText2);
		
		IconSprite sText3 = new IconSprite(GraphicsUtil.loadSprite("wu_name"));
		sText3.offsetX = GameView.centerX - 50 - sText3.getWidth()/2;
		sText3.offsetY = 540 - sText3.getHeight()/2;
		addChild(sText3);
		
		IconSprite sText4 = new IconSprite(GraphicsUtil.loadSprite("qun_name"));
		sText4.offsetX = GameView.centerX +50 - sText4.getWidth()/2;
		sText4.offsetY = 540 - sText4.getHeight()/2;
		addChild(sText4);

		addChild(unitIconPanel);
	}


	@Override
	public final void onItem(Widget widget) {
		
		// Matches by reference; ids run 401 shu, 402 wei, 403 wu, 404 qun, and any other widget is
		// ignored.
		if (shuButton == widget) {
			BigCarbonData data = BigCarbonData.findById(401);
			GraphicsUtil.replaceScene(new DungeonEvent(data));
		}
		else if(weiButton == widget){
			BigCarbonData data = BigCarbonData.findById(402);
			GraphicsUtil.replaceScene(new DungeonEvent(data));
		} else if(wuButton == widget){
			BigCarbonData data = BigCarbonData.findById(403);
			GraphicsUtil.replaceScene(new DungeonEvent(data));
		} else if(qunButton == widget){
			BigCarbonData data = BigCarbonData.findById(404);
			GraphicsUtil.replaceScene(new DungeonEvent(data));
		}
	}

	@Override
	public final void onBack() {
		// Back leads to ScriptModeScreen, as in the history list.
		GraphicsUtil.replaceScene(new ScriptModeScreen());
	}
}
