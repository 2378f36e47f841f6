/*
 * Wraps a SpriteAnimation as a widget sized to one frame, drawing the current frame and advancing
 * it by one on each refresh. After release the animation is gone, and draw, refresh, pause and
 * resume skip it.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.core.SpriteAnimation;

public class ResourceWidget extends Widget {
    protected SpriteAnimation image = null;
    private boolean playing = true;

    public ResourceWidget(final SpriteAnimation image) {
        super(32);
        this.image = image;
        this.width = image.getFrameWidth();
        this.height = image.getFrameHeight();
    }

    @Override
    public final void release() {
        if (this.image != null) {
            this.image.release();
            // Cleared so that later calls that null-check the animation do nothing.
            this.image = null;
        }
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        if (this.image != null) {
            this.image.draw(gl10, x, y);
        }
    }

    public final boolean isFinished() {
        // Reads the animation without a null check, so this must only be called before release.
        return this.image.isFinished();
    }

    @Override
    public void refresh() {
        super.refresh();
        // The animation advances only while it exists and playing is set.
        if (this.image != null && this.playing) {
            this.image.nextFrame();
        }
    }

    @Override
    public final void pause() {
        if (this.image != null) {
            this.image.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.image != null) {
            // On resume the animation is reloaded rather than resumed.
            this.image.reload();
        }
    }
}
