/*
 * Builds a scrollable list of heroes that can be sold, lets the player flag entries, and shows a
 * bottom panel with the running price and a sell button. The constructor filters and sorts
 * GameState2.getCards(), wraps each hero in a HeroItem inside cardList, and wires
 * CardToggleListener to flip checks and SellConfirmListener2 to the sell button. refresh() keeps
 * the panel in step with the selection: it shows the panel and disables the main menu while at
 * least one card is flagged. It hides the panel otherwise, or after onBack() has cleared active.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.SelectionGroup;
import sandy.king.ui.TextLabel;
import sandy.king.ui.item.HeroItem;

public final class SellHeroScreen extends DialogFrame {
	/**
	 * Points at the most recently constructed screen; it is not cleared anywhere in this class.
	 */
	public static SellHeroScreen instance = null;

	SelectionGroup cardList = null;
	private Vector cards = null;
	private boolean active = true; // 离开界面后为false
	private Container panel = new Container(0, true, false);
	private TextLabel priceLabel = new TextLabel("已选择0个武将售价0确定出售？", 20, 0xFFFFFFFF, 300, 60); // 售价文本
	/**
	 * Flagged count at the last price recompute; refresh() rebuilds the price text only when the
	 * count differs from it.
	 */
	private int lastCount = 0;
	/**
	 * These choose the scene onBack() goes to: openMain wins over openAlt, and with neither set
	 * the warrior list screen is used.
	 */
	private boolean openMain = false, openAlt = false;

	public SellHeroScreen() {
		super(22, GraphicsUtil.loadSprite("出售武将文字"));
		instance = this;
		if (cardList != null) {
			removeChild(cardList);
			cardList.release();
		}

		// 把手牌列表做成排好序ui.SelectionGroup,显示出来,可滑动
		Vector cards = GameState2.getCards();
		Vector newCards = new Vector();

		// 筛选可出售的武将
		for (int i = 0; i < cards.size(); i++) {
			Hero hero = (Hero) cards.elementAt(i);
			// A hero is offered for sale only when isActive() is false and getElementA() is not 1;
			// every other hero is left out of the list.
			if (!hero.isActive() && hero.getElementA() != 1) {
				newCards.add(hero);
			}
		}
		// Sorting happens before items are created, so the row order in cardList equals the order
		// of this.cards.
		sortCards(newCards);
		this.cards = newCards;
		cardList = new SelectionGroup(495);
		cardList.offsetX = 0;
		cardList.offsetY = 215;
		HeroItem item;
		for (int i = 0; i < this.cards.size(); i++) {
			Hero hero = (Hero) this.cards.elementAt(i);
			item = new HeroItem(hero);
			item.setWidth(460);
			item.setHeight(100);
			cardList.addItem(item);
		}
		// Tapping an entry flips its check, and the next refresh() picks up the new flagged count.
		cardList.setListener(new CardToggleListener(this));
		addChild(cardList);

		// 显示售价文本
		IconSprite s = new IconSprite(GraphicsUtil.loadSprite("临时对话框"));
		s.offsetX = GameView.centerX - s.getWidth() / 2;
		s.offsetY = GameView.screenHeight - s.getHeight();
		panel.addChild(s);

		priceLabel.offsetX = 40;
		priceLabel.offsetY = 735;
		panel.addChild(priceLabel);

		// 出售按钮
		Button2 sellBtn = new Button2(GraphicsUtil.loadSprite("出售按钮文字"),
				GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
		sellBtn.offsetX = GameView.screenWidth - sellBtn.getWidth() - 35;
		sellBtn.offsetY = GameView.screenHeight - sellBtn.getHeight() - 18;
		sellBtn.setLongHold();

		// 点击出售按钮给监听器
		sellBtn.setListener(new SellConfirmListener2(this));
		panel.addChild(sellBtn);
		addChild(panel);
		// The panel starts hidden until something is flagged; hideSellPanel also re-enables the
		// main menu.
		hideSellPanel();
		MainScene.instance.openMenuOne();
	}

	/**
	 * Each pair (i, j) with i < j is compared and swapped in place. A lower element A at i always
	 * swaps, so higher element A comes first. Otherwise the deeper keys apply only when element C
	 * matches: a higher level at i swaps, then on equal level a higher affinity total swaps, then
	 * on equal affinity a lower quality swaps. Example: heroes with element A of 2 and 3 end up
	 * with the 3 first.
	 */
	private static void sortCards(Vector cs) {
		int i, j;
		for (i = 0; i < cs.size() - 1; i++) {
			for (j = i + 1; j < cs.size(); j++) {
				if (((Hero) cs.get(i)).getElementA() < ((Hero) cs.get(j))
						.getElementA()) {
					Hero h = (Hero) cs.get(i);
					cs.setElementAt((Hero) cs.get(j), i);
					cs.setElementAt(h, j);
				} else if (((Hero) cs.get(i)).getElementC() == ((Hero) cs
						.get(j)).getElementC()) {
					if (((Hero) cs.get(i)).getLevel() > ((Hero) cs.get(j))
							.getLevel()) {
						Hero h = (Hero) cs.get(i);
						cs.setElementAt((Hero) cs.get(j), i);
						cs.setElementAt(h, j);
					} else if (((Hero) cs.get(i)).getLevel() == ((Hero) cs
							.get(j)).getLevel()) {
						if (((Hero) cs.get(i)).getAffinityTotal() > ((Hero) cs
								.get(j)).getAffinityTotal()) {
							Hero h = (Hero) cs.get(i);
							cs.setElementAt((Hero) cs.get(j), i);
							cs.setElementAt(h, j);
						} else if (((Hero) cs.get(i)).getAffinityTotal() == ((Hero) cs
								.get(j)).getAffinityTotal()) {
							if (((Hero) cs.get(i)).getQuality() < ((Hero) cs
									.get(j)).getQuality()) {
								Hero h = (Hero) cs.get(i);
								cs.setElementAt((Hero) cs.get(j), i);
								cs.setElementAt(h, j);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 隐藏出售面板并启用主菜单
	 */
	private void hideSellPanel() {
		MainScene.instance.setMenuEnabled(true);
		panel.setVisible(false);
	}

	/**
	 * 刷新指定武将对应的条目
	 */
	public final void refreshHero(Hero hero) {
		// Compares by reference, so only items holding this exact Hero object are refreshed.
		for (int i = 0; i < cardList.getItems().size(); i++) {
			HeroItem item = (HeroItem) cardList.getChild(i);
			if (((Hero) item.getOwner()) == hero) {
				item.refresh();
			}
		}
	}

	@Override
	public final void onBack() {
		// Clearing active makes any later refresh() keep the sell panel hidden.
		active = false;
		if (openMain) {
			GraphicsUtil.replaceScene(new BattleMapScreen());
		} else {
			if (openAlt) {
				GraphicsUtil.replaceScene(new DungeonEvent());
			} else {
				GraphicsUtil.replaceScene(new WarriorListScreen());
			}
		}
	}

	@Override
	public final void start() {
		super.start();
		cardList.startSlide();
	}

	@Override
	public final boolean canStart() {
		// The screen can start only after cardList exists and reports idle.
		return cardList != null && cardList.isIdle();
	}

	@Override
	public final void refresh() {
		super.refresh();
		int count = cardList.getFlaggedCount();
		if (active) {
			if (count > 0) {
				MainScene.instance.setMenuEnabled(false);
				panel.setVisible(true); // 有选中武将时显示出售面板
				// The price is the sum of getStatTotal() over the flagged heroes; for example, two
				// heroes with 120 and 80 give 200. It is rebuilt only when the count changes, so
				// swapping one flagged hero for another between refreshes keeps the previous text.
				if (count != lastCount) {
					ArrayList selectedItems = cardList.getFlaggedOwners();
					int price = 0;
					for (int i = 0; i < selectedItems.size(); i++) {
						Hero hero = (Hero) selectedItems.get(i);
						price += hero.getStatTotal();
					}
					priceLabel.setText("已选择" + count + "个武将,售价" + price
							+ ",确定出售？");
					lastCount = count;
				}
			} else {
				// Resetting lastCount makes the next non-zero selection rebuild the price text
				// even if it matches the old count.
				lastCount = 0;
				hideSellPanel();
			}
		} else {
			hideSellPanel();
		}
	}

	@Override
	public final boolean isComplete() {
		boolean complete = true;
		// Completion follows the list's finished state, and the main menu is re-enabled each time
		// completion is reported.
		if (cardList != null && cardList.isFinished()) {
			MainScene.instance.setMenuEnabled(true);
		} else {
			complete = false;
		}
		return complete;
	}
}
