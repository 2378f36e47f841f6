/*
 * Card frame for a hero that adds a level badge: an "Lv" sprite and a number label drawn near the
 * bottom centre of the card. The number is read from the hero at construction and refreshed
 * whenever setCard sets a non-null card. Both badge parts follow the frame through release, pause
 * and resume.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;

public class LevelPanel extends CardFrame {
    private IconSprite levelLabel = null;
    private MoneyLabel statBar = null;

    public LevelPanel(Hero heroEntity) {
        super(heroEntity, 0);
        // A null hero fails the instanceof test and gets level 0.
        if (heroEntity instanceof Hero) {
            this.levelLabel = new IconSprite(GraphicsUtil.loadSprite("Lv"));
            this.statBar = new MoneyLabel(heroEntity.getLevel());
        } else {
            this.levelLabel = new IconSprite(GraphicsUtil.loadSprite("Lv"));
            this.statBar = new MoneyLabel(0);
        }
    }

    @Override
    public void release() {
        super.release();
        if (this.levelLabel != null) {
            this.levelLabel.release();
        }
        if (this.statBar != null) {
            this.statBar.release();
        }
    }

    @Override
    public void draw(GL10 gl10, int x, int y) {
        super.draw(gl10, x, y);
        if (this.card != null) {
            if (this.levelLabel != null) {
                // The label's right edge ends 3 pixels right of centre, and the number below
                // starts 3 pixels left of it, so the two overlap by 6 pixels; the number is drawn
                // 6 pixels lower than the label.
                this.levelLabel.draw(gl10, this.width / 2 + x - this.levelLabel.getWidth() + 3, y + this.height - this.levelLabel.getHeight() - 10);
            }
            if (this.statBar != null) {
                this.statBar.draw(gl10, x + this.width / 2 - 3, y + this.height - this.levelLabel.getHeight() + 6 - 10);
            }
        }
    }

    @Override
    public final void setCard(Hero card) {
        super.setCard(card);
        // A null card keeps the previous number, and draw skips the badge in that case.
        if (this.card != null) {
            this.statBar.setValue(this.card.getLevel());
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (this.levelLabel != null) {
            this.levelLabel.pause();
        }
        if (this.statBar != null) {
            this.statBar.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (this.levelLabel != null) {
            this.levelLabel.resume();
        }
        if (this.statBar != null) {
            this.statBar.resume();
        }
    }
}
