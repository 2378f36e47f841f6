/*
 * Builds a dialog that lists the game's cards, after removeHidden filtering, in a paged grid of
 * HeroItem rows, ordered so the strongest cards come first. Stepping on a row goes through
 * GeneralSelectListener, which records the hero and opens PromotionScreen. Back also returns to
 * PromotionScreen without a selection. The start and completion checks defer to the grid's slide
 * animation, so the frame can start only after the constructor has built the list.
 */
package sandy.king.screen;

import java.util.Vector;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.HeroItem;

public final class GeneralSelectScreen2 extends DialogFrame
{
	private PagedGridView generalList = null;
	private Vector generalCards = null;

	public GeneralSelectScreen2()
	{
		super(41, GraphicsUtil.loadSprite("选择进阶武将文字"));

		//@sort
		{
			// The vector returned by removeHidden is reordered in place and then kept as
			// generalCards.
			Vector vector = GraphicsUtil.removeHidden(GameState2.getCards());
			// Exchange sort: every pair i < next is compared and swapped when next should come
			// first. The order is higher set bonus, then higher level, then higher affinity total,
			// then lower quality. For example, set bonuses 2 and 5 are swapped to 5, 2. With equal
			// bonus 3 and levels 10 and 20, the level-20 card moves up. An empty or single-card
			// vector skips the loop because size() - 1 is at most 0.
			for (int i = 0; i < vector.size() - 1; ++i) {
				for (int next = i + 1; next < vector.size(); ++next) {
					if (((Hero)vector.get(i)).getSetBonus() < ((Hero)vector.get(next)).getSetBonus()) {
						Hero card = (Hero)vector.get(i);
						vector.setElementAt((Hero)vector.get(next), i);
						vector.setElementAt(card, next);

					} else if (((Hero)vector.get(i)).getSetBonus() == ((Hero)vector.get(next)).getSetBonus()) {
						if (((Hero)vector.get(i)).getLevel() < ((Hero)vector.get(next)).getLevel()) {
							Hero card = (Hero)vector.get(i);
							vector.setElementAt((Hero)vector.get(next), i);
							vector.setElementAt(card, next);

						} else if (((Hero)vector.get(i)).getLevel() == ((Hero)vector.get(next)).getLevel()) {
							if (((Hero)vector.get(i)).getAffinityTotal() < ((Hero)vector.get(next)).getAffinityTotal()) {
								Hero previousCard = (Hero)vector.get(i);
								vector.setElementAt((Hero)vector.get(next), i);
								vector.setElementAt(previousCard, next);
			
							} else if (((Hero)vector.get(i)).getAffinityTotal() == ((Hero)vector.get(next)).getAffinityTotal()) {
								if (((Hero)vector.get(i)).getQuality() > ((Hero)vector.get(next)).getQuality()) {
									Hero card = (Hero)vector.get(i);
									vector.setElementAt((Hero)vector.get(next), i);
									vector.setElementAt(card, next);
								}
							}
						}
					}
				}
			}
			generalCards = vector;
		}

		generalList = new PagedGridView(495, 100, 20);
		{
			generalList.offsetX = 0;
			generalList.offsetY = 215;
		}
		// Rows are added in sorted order, so grid index i matches generalCards index i.
		for (int i = 0; i < generalCards.size(); ++i) {

			Hero card = (Hero)generalCards.elementAt(i);

			HeroItem item = new HeroItem(card);
			{
				item.setWidth(460);
				item.setHeight(100);
			}
			generalList.addItem(item);
		}
		// The listener reads the Hero back from the cell's owner, so each HeroItem must carry its
		// card as owner.
		generalList.setListener(new GeneralSelectListener(this));
		addChild(generalList);
	}

	//Screen
	@Override
	public final void onBack()
	{
		GraphicsUtil.replaceScene(new PromotionScreen());
	}

	@Override
	public final void start()
	{
		super.start();
		generalList.startSlide();
	}

	@Override
	public final boolean canStart()
	{
		// Stays false while the grid is null or still busy, which holds start back until the list
		// is idle.
		return (generalList != null && generalList.isIdle());
	}

	@Override
	public final boolean isComplete()
	{
		return (generalList != null && generalList.isFinished());
	}
}
