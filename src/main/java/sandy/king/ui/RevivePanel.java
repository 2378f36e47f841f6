/*
 * Extends the level panel with a revive overlay, shown only while active, and a rim glint drawn on
 * every frame. setActive turns the overlay on or off. refresh advances the revive icon only while
 * active, but always advances the glint. release, pause and resume reach all three extras after
 * the level panel's own parts.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;

/**
 * Level panel with a tap-to-revive overlay and a rim glint; slotIndex is only stored and returned.
 */
public final class RevivePanel extends LevelPanel {
    private int slotIndex = 0;
    private FadingSprite reviveIcon = null;
    private IconSprite reviveText = null;
    private boolean brightMode = false;
    private FadingSprite glint = null;

    public RevivePanel(final Hero heroEntity, final int slotIndex) {
        super(heroEntity);
        this.slotIndex = slotIndex;
        // The revive icon and glint are built with createSprite from image files, while the text
        // uses loadSprite by name.
        this.reviveIcon = new FadingSprite(GraphicsUtil.createSprite("revive.png"));
        this.reviveText = new IconSprite(GraphicsUtil.loadSprite("点击复活文字"));
        this.glint = new FadingSprite(GraphicsUtil.createSprite("glint_rim.png"));
    }

    @Override
    public final void release() {
        super.release();
        if (this.reviveIcon != null) {
            this.reviveIcon.release();
        }
        if (this.reviveText != null) {
            this.reviveText.release();
        }
        if (this.glint != null) {
            this.glint.release();
        }
    }

    public final void setIndex(final int slotIndex) {
        this.slotIndex = slotIndex;
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        super.draw(gl10, x, y);
        if (this.brightMode) {
            // Centres the icon in the panel, raised 5 pixels; a 100-wide panel with a 40-wide icon
            // puts it at x+30.
            this.reviveIcon.draw(gl10, x + (this.width - this.reviveIcon.getWidth()) / 2, y + (this.height - this.reviveIcon.getHeight()) / 2 - 5);
            this.reviveText.draw(gl10, x + (this.width - this.reviveText.getWidth()) / 2, y + (this.height - this.reviveText.getHeight()) / 2);
        }
        // The glint goes last, offset 10 left and 13 up, so it extends past the panel's top-left
        // corner and sits over everything else.
        this.glint.draw(gl10, x - 10, y - 13);
    }

    public final void setActive(final boolean brightMode) {
        this.brightMode = brightMode;
    }

    public final int getIndex() {
        return this.slotIndex;
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (this.brightMode) {
            // The revive icon only advances while it is shown.
            this.reviveIcon.refresh();
        }
        this.glint.refresh();
    }

    public final boolean isActive() {
        return this.brightMode;
    }

    @Override
    public final void pause() {
        super.pause();
        if (this.reviveIcon != null) {
            this.reviveIcon.pause();
        }
        if (this.reviveText != null) {
            this.reviveText.pause();
        }
        if (this.glint != null) {
            this.glint.pause();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.reviveIcon != null) {
            this.reviveIcon.resume();
        }
        if (this.reviveText != null) {
            this.reviveText.resume();
        }
        if (this.glint != null) {
            this.glint.resume();
        }
    }
}
