/*
 * Widget that draws one sprite scaled separately on each axis, with its box set to the scaled
 * sprite size.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class ScaledImage extends Widget {
    private Sprite sprite = null;
    private float scaleX;
    private float scaleY;

    public ScaledImage(Sprite icon, float scaleX, float scaleY) {
        super(40);
        this.sprite = icon;
        // Truncated to whole pixels, so a 64 by 32 icon at scales 1.5 and 2 gives a 96 by 64 box.
        this.width = (int) (((float) icon.getWidth()) * scaleX);
        this.height = (int) (((float) icon.getHeight()) * scaleY);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public final void release() {
        if (sprite != null) {
            sprite.release();
        }
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        // Passes the centre of the box as the position, with no rotation and pivot 0, 0.
        GraphicsUtil.drawSprite(gl10, sprite, x + (width / 2), y + (height / 2), 0.0f, 0, 0, scaleX, scaleY);
    }

    @Override
    public final void pause() {
        if (sprite != null) {
            sprite.pause();
        }
    }

    @Override
    public final void resume() {
        if (sprite != null) {
            sprite.resume();
        }
    }
}
