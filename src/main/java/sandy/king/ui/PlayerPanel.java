/*
 * Button showing a hero card with a level badge, drawn through a viewport set to the button's own
 * box. Level 1 and level 2 each pick a fixed size, and the inner CardFrame is built at that size.
 * The badge parts exist only when a hero is given. Press and listener handling come from Button2,
 * and release, pause and resume reach the card and badge after Button2's own sprites.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;

public final class PlayerPanel extends Button2 {
    private Hero playerData = null;
    private CardFrame avatar = null;
    private IconSprite levelLabel = null;
    private MoneyLabel statBar = null;
    private int level = 0;

    public PlayerPanel(final Hero playerData, final int level) {
        // The no-arg Button2 constructor leaves every icon null; a level other than 1 or 2 keeps
        // the size that constructor gave.
        this.playerData = playerData;
        this.level = level;
        if (this.level == 1) {
            this.width = 108;
            this.height = 136;
        } else if (this.level == 2) {
            this.width = 93;
            this.height = 117;
        }
        this.avatar = new CardFrame(playerData, this.width, this.height);
        if (playerData != null) {
            this.levelLabel = new IconSprite(GraphicsUtil.loadSprite("Lv"));
            this.statBar = new MoneyLabel(playerData.getLevel());
        }
    }

    @Override
    public final void release() {
        super.release();
        if (this.avatar != null) {
            this.avatar.release();
        }
        if (this.levelLabel != null) {
            this.levelLabel.release();
        }
        if (this.statBar != null) {
            this.statBar.release();
        }
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        // Switches to a viewport on the widget's box; the setupProjection call at the end must
        // stay paired with it so later widgets draw with the shared projection.
        GraphicsUtil.setOrthoViewport(gl10, x, y, this.width, this.height);
        // The card is drawn at the centre point of the box.
        this.avatar.draw(gl10, this.width / 2 + x, this.height / 2 + y);
        // The badge is drawn only while the card holds a hero.
        if (this.avatar.getCard() != null) {
            if (this.levelLabel != null) {
                this.levelLabel.draw(gl10, this.width / 2 + x - this.levelLabel.getWidth() + 3, y + this.height - this.levelLabel.getHeight() - 10);
            }
            if (this.statBar != null) {
                this.statBar.draw(gl10, x + this.width / 2 - 3, y + this.height - this.levelLabel.getHeight() + 6 - 10);
            }
        }
        GraphicsUtil.setupProjection(gl10);
    }

    @Override
    public final void pause() {
        super.pause();
        if (this.avatar != null) {
            this.avatar.pause();
        }
        if (this.levelLabel != null) {
            this.levelLabel.pause();
        }
        if (this.statBar != null) {
            this.statBar.pause();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.avatar != null) {
            this.avatar.resume();
        }
        if (this.levelLabel != null) {
            this.levelLabel.resume();
        }
        if (this.statBar != null) {
            this.statBar.resume();
        }
    }
}
