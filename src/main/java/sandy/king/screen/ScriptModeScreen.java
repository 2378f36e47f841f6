/*
 * Lists the script chapters as a scroll list with two items per row. The constructor refills the
 * shared GameState2.eventList with chapter records 101 to 116, pairs them into 125-pixel rows and
 * installs a listener. onBack returns to HomeScene.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.CardPairItem;

/**
 * 挑战剧本列表界面
 * 
 */

public final class ScriptModeScreen extends DialogFrame {

	private ScrollList itemList = null;

	/**
	 * This is the shared GameState2.eventList itself, so clearing it below replaces the global
	 * contents.
	 */
	private Vector entries = GameState2.eventList;

	public ScriptModeScreen() {
		super(16, GraphicsUtil.loadSprite("剧本模式文字"));

		entries.removeAllElements();
		for (int i = 0; i < 16; i++) {
			entries.add(BigCarbonData.findById(i + 101));
		}

		itemList = new ScrollList(125);
		itemList.offsetX = 0;
		itemList.offsetY = 237 - 22;
		for (int i = 0; i < entries.size(); i += 2) {
			BigCarbonData cd1 = (BigCarbonData) entries.elementAt(i);
			// An odd count would leave the last row with a null partner; with 16 entries every row
			// is full, giving 8 rows.
			BigCarbonData cd2 = (i + 1) < entries.size() ? (BigCarbonData) entries.elementAt(i + 1) : null;

			// The row index i / 2 runs from 0 to 7.
			CardPairItem item = new CardPairItem(cd1, cd2, i / 2, GraphicsUtil.halfRoundUp(entries.size()));
			item.setWidth(480);
			item.setHeight(125);
			itemList.addItem(item);
		}
		itemList.setListener(new ScriptListListener(this));
		addChild(itemList);

		MainScene.instance.openMenuThree();

	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new HomeScene());

	}
}
