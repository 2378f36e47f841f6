/*
 * Shows the sprite for a quality rank from 1 to 7, either upright or turned 90 degrees. Any align
 * value other than 0 swaps width and height, so the widget box matches the turned image.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class QualityIcon extends Widget {
    /**
     * Indexed by quality minus 1, so quality must be 1 to 7; anything else falls outside the
     * array.
     */
    public static final String[] qualityNames = {
            "quality_1", "quality_2", "quality_3", "quality_4", "quality_5", "quality_6", "quality_7"
    };
    private int align = 0;
    private Sprite sprite;

    public QualityIcon(final int quality, final int align) {
        super(39);
        this.sprite = GraphicsUtil.loadSprite(qualityNames[quality - 1]);
        this.align = align;
        if (this.align == 0) {
            this.width = this.sprite.getWidth();
            this.height = this.sprite.getHeight();
        } else {
            this.height = this.sprite.getWidth();
            this.width = this.sprite.getHeight();
        }
    }

    @Override
    public final void release() {
        if (this.sprite != null) {
            this.sprite.release();
        }
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        if (this.align == 0) {
            // Drawn at the corner point with alignment 20.
            GraphicsUtil.drawSpriteAligned(gl10, this.sprite, x, y, 20);
        } else {
            // The turned branch draws at 90 degrees, with a position built from the swapped box
            // sizes.
            GraphicsUtil.drawSprite(gl10, this.sprite, this.width + x + this.height / 2, y + this.width / 2, 90.0f, 0, 0, 1.0f, 1.0f);
        }
    }

    @Override
    public final void pause() {
        if (this.sprite != null) {
            this.sprite.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.sprite != null) {
            this.sprite.resume();
        }
    }
}
