/*
 * Lets the player pick a hero for training. The constructor drops hidden cards, sorts the rest in
 * place, and fills a PagedGridView with one HeroSlot per hero; the slots' tap handler carries the
 * choice to GeneralTrainScreen. start() begins the list slide, and canStart() and isComplete()
 * follow the list's idle and finished states. Back returns to GeneralTrainScreen without a
 * selection.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.HeroSlot;

public final class TrainHeroScreen extends DialogFrame {
	private PagedGridView list = null;
	private Vector cards = null;

	public TrainHeroScreen() {
		super(44, GraphicsUtil.loadSprite("选择培养武将文字"));

		// 取得武将列表并排序
		Vector temp = GraphicsUtil.removeHidden(GameState2.getCards());
		int i, j;
		// Exchange sort over pairs i < j. It orders descending by isBondAboveSpd(), then level,
		// then affinity total, and ascending by quality, and each key is checked only on a tie in
		// the one before it. Example: two heroes with equal bond values and levels 10 and 12 are
		// swapped so the level 12 hero comes first.
		for (i = 0; i < temp.size() - 1; i++) {
			for (j = i + 1; j < temp.size(); j++) {
				if (((Hero) temp.get(i)).isBondAboveSpd() < ((Hero) temp
						.get(j)).isBondAboveSpd()) {
					Hero h = (Hero) temp.get(i);
					temp.setElementAt((Hero) temp.get(j), i);
					temp.setElementAt(h, j);
				} else if (((Hero) temp.get(i)).isBondAboveSpd() == ((Hero) temp
						.get(j)).isBondAboveSpd()) {
					if (((Hero) temp.get(i)).getLevel() < ((Hero) temp.get(j))
							.getLevel()) {
						Hero h = (Hero) temp.get(i);
						temp.setElementAt((Hero) temp.get(j), i);
						temp.setElementAt(h, j);
					} else if (((Hero) temp.get(i)).getLevel() == ((Hero) temp
							.get(j)).getLevel()) {
						if (((Hero) temp.get(i)).getAffinityTotal() < ((Hero) temp
								.get(j)).getAffinityTotal()) {
							Hero h = (Hero) temp.get(i);
							temp.setElementAt((Hero) temp.get(j), i);
							temp.setElementAt(h, j);
						} else if (((Hero) temp.get(i)).getAffinityTotal() == ((Hero) temp
								.get(j)).getAffinityTotal()) {
							if (((Hero) temp.get(i)).getQuality() > ((Hero) temp
									.get(j)).getQuality()) {
								Hero h = (Hero) temp.get(i);
								temp.setElementAt((Hero) temp.get(j), i);
								temp.setElementAt(h, j);
							}
						}
					}
				}
			}
		}
		cards = temp;

		// 把卡牌列表做成武将列表
		list = new PagedGridView(495, 100, 20);
		list.offsetX = 0;
		list.offsetY = 215;
		for (int k = 0; k < cards.size(); k++) {
			Hero hero = (Hero) cards.elementAt(k);
			HeroSlot slot = new HeroSlot(hero);
			slot.setWidth(460);
			slot.setHeight(100);
			list.addItem(slot);
		}

		// 武将上设置选择监听器
		list.setListener(new TrainHeroListener(this));
		addChild(list);
	}

	/**
	 * 返回按钮
	 */
	@Override
	public final void onBack() {
		GraphicsUtil.replaceScene(new GeneralTrainScreen());
	}

	@Override
	public final void start() {
		super.start();
		list.startSlide();
	}

	@Override
	public final boolean canStart() {
		return list != null && list.isIdle();
	}

	@Override
	public final boolean isComplete() {
		return list != null && list.isFinished();
	}
}
