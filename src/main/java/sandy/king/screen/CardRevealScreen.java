/*
 * Plays a one-shot opening animation, then reveals the given heroes one at a time, either as one
 * detail view or as a grid of cells. refresh drives everything: it waits for the animation to end,
 * adds the next card at most every 500 ms, and sets RewardHub's pending flag once the last card is
 * shown. A multi-card screen closes itself ten seconds after construction. A single-card screen
 * closes when its detail view reports closing. destroy then restores the buttons of the exchange
 * or draw screen selected by mode.
 */
package sandy.king.screen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.core.SpriteAnimation;
import sandy.king.model.Hero;
import sandy.king.reward.RewardHub;
import sandy.king.ui.Container;
import sandy.king.ui.ListCell;
import sandy.king.ui.ResourceWidget;

public final class CardRevealScreen extends Container {

	private SpriteAnimation revealAnim = null;
	private ArrayList cards = null;
	private long startTime = 0;
	private boolean singleCard = false;
	/**
	 * On destroy, 1 restores DrawScreen's buttons and 2 restores ExchangeScreen's; any other value
	 * notifies neither.
	 */
	private int mode = 0;
	private boolean finished = false;
	private int revealIndex = 0;
	/**
	 * Starts at 0, so the first card appears on the first refresh after the animation ends, not
	 * 500 ms later.
	 */
	private long lastRevealTime = 0;

	public CardRevealScreen(int mode, ArrayList cards) {
		super(65, true, true);
		this.cards = cards;
		this.mode = mode;

		this.revealAnim = new SpriteAnimation("aeardAnim1.png", 3, 2);
		this.revealAnim.setFrameDelay(10);
		this.revealAnim.setLoop(false);

		ResourceWidget r = new ResourceWidget(this.revealAnim);
		r.offsetX = 240;
		r.offsetY = 523;
		this.addChild(r);

		if (cards == null || cards.size() == 1) {
			this.singleCard = true;
		} else {
			this.singleCard = false;
		}

		// Measured from construction, so the ten-second auto close also counts the time the
		// opening animation takes.
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public final void release() {
		super.release();

		if (this.revealAnim != null) {
			this.revealAnim.release();
		}
	}

	@Override
	public final void draw(GL10 gl, int viewportWidth, int viewportHeight) {
		super.draw(gl, viewportWidth, viewportHeight);
	}

	@Override
	public final void refresh() {
		super.refresh();

		// Reveal one card every 500 ms once the opening animation has finished
		if (this.revealAnim.isFinished()
				&& !this.finished
				&& System.currentTimeMillis() - this.lastRevealTime >= 500L) {
			int cardIndex = this.revealIndex;

			// Only index 0 is ever shown here, because with one card revealIndex reaches the list
			// size after the first pass.
			if (this.singleCard) {
				GeneralDetailScreen detailCardScene = new GeneralDetailScreen(
						(Hero) this.cards.get(cardIndex));
				detailCardScene.layoutButtons();
				detailCardScene
						.addCloseListener(new CardRevealCallback(
								this));
				this.addChild(detailCardScene);
			} else {
				// Grid of five cards per row
				ListCell c = new ListCell((Hero) this.cards.get(cardIndex));
				// Example with a 480-wide screen and 90-wide cells: five cells span 450, so the
				// margin is 15, and card 7 lands in column 2 at x 195 and in row 1 at y 350.
				c.offsetX = (GameView.screenWidth - c.getWidth() * 5) / 2
						+ cardIndex % 5 * c.getWidth();
				c.offsetY = cardIndex / 5 * 100 + 250;
				this.addChild(c);
			}

			this.lastRevealTime = System.currentTimeMillis();
			++this.revealIndex;

			if (this.revealIndex >= this.cards.size()) {
				this.finished = true;
				if (RewardHub.instance != null) {
					RewardHub.instance.pending = true;
				}
			}
		}

		// Checked on every refresh regardless of how many cards are out; single-card screens rely
		// on the detail view's close listener instead.
		if (!this.singleCard
				&& System.currentTimeMillis() - this.startTime >= 10000L) {
			this.destroy();
		}
	}

	@Override
	public final void destroy() {
		super.destroy();

		if (this.mode == 2) {
			if (ExchangeScreen.instance != null) {
				ExchangeScreen.instance.showButtons();
			}
		} else if (this.mode == 1 && DrawScreen.instance != null) {
			DrawScreen.instance.showButtons();
		}
	}
}
