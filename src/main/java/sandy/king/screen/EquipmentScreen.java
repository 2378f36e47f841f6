/*
 * Dialog that lists only equipment currently assigned to a hero, taken from GameState2.getItems,
 * sorted and shown as 460 by 100 cards in a paged grid. Taps open a detail screen through
 * EquipmentItemListener. Other code can refresh one card through updateItem via the static
 * instance, which release clears. The screen's start and completion checks follow the grid's slide
 * animation, and back returns to EquipBagScreen.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.ItemCardView;

public final class EquipmentScreen extends DialogFrame {
	public static EquipmentScreen instance = null;
	private PagedGridView itemList = null;
	private Vector items = null;

	public EquipmentScreen() {
		super(24, GraphicsUtil.loadSprite("武将装备文字"));

		EquipmentScreen.instance = this;

		Vector allItems = GameState2.getItems();
		Vector equippedItems = new Vector();
		for (int i = 0; i < allItems.size(); i++) {
			Equipment gear = (Equipment) allItems.elementAt(i);
			if (gear.getHero() != null) {
				equippedItems.add(gear);
			}
		}

		sortItems(equippedItems);
		this.items = equippedItems;

		itemList = new PagedGridView(495, 100, 20);
		itemList.offsetX = 0;
		itemList.offsetY = 215;

		for (int i = 0; i < items.size(); i++) {
			Equipment gear = (Equipment) items.elementAt(i);
			ItemCardView card = new ItemCardView(gear);
			card.setWidth(460);
			card.setHeight(100);
			itemList.addItem(card);
		}

		this.addChild(itemList);
		itemList.setListener(new EquipmentItemListener(this));
	}

	// Sorts by status, star and rank bonus descending, then by level ascending
	private static void sortItems(Vector list) {
		// Exchange sort: each position i is compared with every later j and swapped whenever j
		// ranks ahead, so after pass i the best remaining item sits at i; the Vector is reordered
		// in place, and fewer than two items skip the loop.
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (((Equipment) list.get(i)).getStatus() < ((Equipment) list.get(j)).getStatus()) {
					Equipment temp = (Equipment) list.get(i);
					list.setElementAt((Equipment) list.get(j), i);
					list.setElementAt(temp, j);
				} else if (((Equipment) list.get(i)).getStatus() == ((Equipment) list.get(j)).getStatus()) {
					if (((Equipment) list.get(i)).getStar() < ((Equipment) list.get(j)).getStar()) {
						Equipment temp = (Equipment) list.get(i);
						list.setElementAt((Equipment) list.get(j), i);
						list.setElementAt(temp, j);
					} else if (((Equipment) list.get(i)).getStar() == ((Equipment) list.get(j)).getStar()) {
						if (((Equipment) list.get(i)).getRankBonus() < ((Equipment) list.get(j)).getRankBonus()) {
							Equipment temp = (Equipment) list.get(i);
							list.setElementAt((Equipment) list.get(j), i);
							list.setElementAt(temp, j);
						} else if (((Equipment) list.get(i)).getRankBonus() == ((Equipment) list.get(j)).getRankBonus() && ((Equipment) list.get(i)).getLevel() > ((Equipment) list.get(j)).getLevel()) {
							Equipment temp = (Equipment) list.get(i);
							list.setElementAt((Equipment) list.get(j), i);
							list.setElementAt(temp, j);
						}
					}
				}
			}
		}
	}

	@Override
	public final void release() {
		super.release();
		EquipmentScreen.instance = null;
	}

	public final void updateItem(Equipment gear) {
		// Matches by object identity, not equals, so gear must be the very instance shown in the
		// grid; only the first match is updated, and an item that is not listed changes nothing.
		for (int i = 0; i < this.itemList.getItems().size(); i++) {
			ItemCardView itemCard = (ItemCardView) this.itemList.getItems().get(i);
			if (itemCard.getData() == gear) {
				itemCard.update();
				break;
			}
		}
	}

	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new EquipBagScreen());
	}

	@Override
	public final void start() {
		super.start();
		this.itemList.startSlide();
	}

	@Override
	public final boolean canStart() {
		// Both checks return false until the grid exists, then defer to its slide state.
		return this.itemList != null && this.itemList.isIdle();
	}

	@Override
	public final boolean isComplete() {
		return this.itemList != null && this.itemList.isFinished();
	}
}
