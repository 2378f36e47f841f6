/*
 * Builds a scrollable history list of sixteen data entries, ids 201 to 216, laid out two per row,
 * and returns to ScriptModeScreen on back.
 */
package sandy.king.screen;

import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.list.HistoryItem;

public final class HistoryListView extends DialogFrame  {

	private ScrollList itemList = null;

	/**
	 * Refers to the shared GameState2.eventList itself, so clearing and filling it below changes
	 * that shared vector.
	 */
	private Vector items = GameState2.eventList;

	public HistoryListView() {

		super(47, GraphicsUtil.loadSprite("诗史模式文字"));

		items.removeAllElements();

		for (int i = 0; i < 16; i++) {
			items.add(BigCarbonData.findById(201 + i));
		}

		itemList = new ScrollList(125);
		itemList.offsetX = 0;
		itemList.offsetY = 215;

		// two entries per row
		for (int i = 0; i < items.size(); i = i + 2) {

			BigCarbonData bigCarbonData1 = (BigCarbonData) items.elementAt(i);
			BigCarbonData bigCarbonData2 = null;

			// With an odd count the last row gets a null second entry; with these sixteen entries,
			// row 7 holds indexes 14 and 15.
			if ((i + 1) < items.size()) {
				bigCarbonData2 = (BigCarbonData) items.elementAt(i + 1);
			}

			HistoryItem historyItem = new HistoryItem(bigCarbonData1,
					bigCarbonData2, i / 2, GraphicsUtil.halfRoundUp(items.size()));

			historyItem.setWidth(480);
			historyItem.setHeight(125);

			itemList.addItem(historyItem);
		}

		itemList.setListener(new ItemSelectListener(this));

		addChild(itemList);

		MainScene.instance.openMenuThree();
	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new ScriptModeScreen());
	}
}
