/*
 * Lists the player's heroes in a sorted paged grid, with an owned/limit counter. The constructor
 * reorders the card vector from GameState2, wraps each hero in a 460×100 WarriorItem, and hooks up
 * WarriorClickListener so tapping an item opens its detail screen. refreshHero redraws the items
 * whose hero is the given object. start, canStart and isComplete defer to the grid's slide state,
 * and back goes to HomeScene.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.DynamicText;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.WarriorItem;

// 武将列表界面
public final class WarriorListScreen extends DialogFrame {

	public static WarriorListScreen instance = null;

	private PagedGridView warriorList = null; // 可翻页的网格
	private Vector warriors = null; // 武将列表

	public WarriorListScreen() {
		super(15, GraphicsUtil.loadSprite("我的武将文字"));
		instance = this;

		// 排序
		Vector userCards = GameState2.getCards();
		// Exchange sort over pairs i < j that swaps when j should come first: higher tier first,
		// then higher getElementB, higher level, higher affinity total, and finally lower quality.
		// After a swap, continue moves on to the next j so the swapped pair is not compared again.
		// For example, two tier-3 heroes at levels 40 and 60 end with the level-60 one first.
		for (int i = 0; i < userCards.size() - 1; i++) {
			for (int j = i + 1; j < userCards.size(); j++) {
				if (((Hero) userCards.get(i)).getTier() < ((Hero) userCards.get(j))
						.getTier()) {
					Hero temp = (Hero) userCards.get(i);
					userCards.setElementAt(
							(Hero) userCards.get(j), i);
					userCards.setElementAt(temp, j);
					continue;
				}

				if (((Hero) userCards.get(i)).getTier() == ((Hero) userCards.get(j))
						.getTier()) {
					// 阵营排序
					if (((Hero) userCards.get(i)).getElementB() < ((Hero) userCards.get(j))
							.getElementB()) {
						Hero temp = (Hero) userCards.get(i);
						userCards.setElementAt(
								(Hero) userCards.get(j), i);
						userCards.setElementAt(temp, j);
						continue;
					}

					if (((Hero) userCards.get(i)).getElementB() == ((Hero) userCards.get(j))
							.getElementB()) {
						// 等级排序
						if (((Hero) userCards.get(i)).getLevel() < ((Hero) userCards.get(j))
								.getLevel()) {
							Hero temp = (Hero) userCards.get(i);
							userCards.setElementAt(
									(Hero) userCards.get(j), i);
							userCards.setElementAt(temp, j);
							continue;
						}

						if (((Hero) userCards.get(i)).getLevel() == ((Hero) userCards.get(j))
								.getLevel()) {
							// 亲密度排序
							if (((Hero) userCards.get(i)).getAffinityTotal() < ((Hero) userCards.get(j))
									.getAffinityTotal()) {
								Hero temp = (Hero) userCards.get(i);
								userCards.setElementAt(
										(Hero) userCards.get(j), i);
								userCards.setElementAt(temp, j);
								continue;
							}
							if (((Hero) userCards.get(i)).getAffinityTotal() == ((Hero) userCards.get(j))
									.getAffinityTotal()) {
								// 稀有度排序
								if (((Hero) userCards.get(i)).getQuality() > ((Hero) userCards.get(j))
										.getQuality()) {
									Hero temp = (Hero) userCards.get(i);
									userCards.setElementAt(
											(Hero) userCards.get(j), i);
									userCards.setElementAt(temp, j);
									continue;
								}
							}
						}
					}
				}
			}
		}
		warriors = userCards;

		warriorList = new PagedGridView(495, 100, 20);
		warriorList.offsetX = 0;
		warriorList.offsetY = 215;
		warriorList.setListener(new WarriorClickListener(this));

		for (int i = 0; i < warriors.size(); i++) {
			Hero card = (Hero) warriors.elementAt(i);
			WarriorItem ai = new WarriorItem(card);
			ai.setWidth(460);
			ai.setHeight(100);
			warriorList.addItem(ai);
		}
		addChild(warriorList);

		// 显示武将所拥有的数量和上限
		// 达到拥有的上限时显示红色
		int color = 0xffffffff;
		// The counter turns red once the owned count reaches bagMax, for example 50/50.
		if (GameState2.getCards().size() >= GameState2.bagMax) {
			color = 0xffff0000;
		}
		DynamicText forceNode = new DynamicText(
				"" + GameState2.getCards().size() + "/"
						+ GameState2.bagMax, 18, color);
		// Right-aligned 20 pixels from the screen edge.
		forceNode.offsetX = GameView.screenWidth - forceNode.getWidth() - 20;
		forceNode.offsetY = 220;
		forceNode.setSprite(GraphicsUtil.loadSprite("map_amount"));
		addChild(forceNode);

		
		MainScene.instance.openMenuOne();
	}

	/**
	 * Matches by object identity, so only the same Hero instance is refreshed; every item is
	 * visited even after a match.
	 */
	public final void refreshHero(Hero card) {
		for (int i = 0; i < warriorList.getItems().size(); i++) {
			WarriorItem ai = (WarriorItem) warriorList.getChild(i);
			Hero tempCard = (Hero) ai.getOwner();

			// 刷新对应武将的条目
			if (tempCard == card) {
				ai.refreshInfo();
			}
		}
	}

	@Override
	public final void onBack() {
		// 返回主页
		GraphicsUtil.replaceScene(new HomeScene());
	}

	@Override
	public final void start() {
		super.start();
		warriorList.startSlide();
	}

	@Override
	public final boolean canStart() {
		// canStart and isComplete both return false until warriorList is assigned, then mirror the
		// grid's idle and finished states; start kicks off the grid's slide.
		return warriorList != null && warriorList.isIdle();
	}

	@Override
	public final boolean isComplete() {
		return warriorList != null && warriorList.isFinished();
	}
}
