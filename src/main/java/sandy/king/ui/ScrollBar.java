/*
 * Vertical scroll bar that draws its track at the widget origin and slides the thumb down the
 * widget height by a percentage. The width comes from the track sprite and the height from the
 * constructor, and release, pause and resume forward to both sprites.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class ScrollBar extends Widget {
    private float percent = 0.0f;
    private Sprite trackSprite = null;
    private Sprite thumbSprite = null;

    public ScrollBar(int height) {
        super(67);
        trackSprite = GraphicsUtil.loadSprite("滚动条");
        thumbSprite = GraphicsUtil.loadSprite("滚动按钮");
        width = trackSprite.getWidth();
        this.height = height;
    }

    @Override
    public final void release() {
        if (trackSprite != null) {
            trackSprite.release();
        }
        if (thumbSprite != null) {
            thumbSprite.release();
        }
    }

    /**
     * Expected to be 0 to 100 and not clamped: 0 puts the thumb at the top and 100 puts its bottom
     * edge at the widget height.
     */
    public final void setPercent(float newPercent) {
        percent = newPercent;
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        GraphicsUtil.drawSpriteAligned(gl10, trackSprite, x, y, 20);
        // With height 300, a 40-pixel thumb and 50 percent, the thumb sits (260 * 50) / 100 = 130
        // pixels below y.
        GraphicsUtil.drawSpriteAligned(gl10, thumbSprite, x, (int) (((float) (height - thumbSprite.getHeight()) * percent) / 100.0f) + y, 20);
    }

    @Override
    public final void pause() {
        if (trackSprite != null) {
            trackSprite.pause();
        }
        if (thumbSprite != null) {
            thumbSprite.pause();
        }
    }

    @Override
    public final void resume() {
        if (trackSprite != null) {
            trackSprite.resume();
        }
        if (thumbSprite != null) {
            thumbSprite.resume();
        }
    }
}
