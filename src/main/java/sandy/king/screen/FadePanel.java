/*
 * Draws a single sprite, sized to that sprite, whose opacity rises by 0.08 per refresh until
 * opaque. After startFadeOut it falls back to zero and the panel hides itself. draw tints through
 * glColor4f.
 */
package sandy.king.screen;

import javax.microedition.khronos.opengles.GL10;
import sandy.king.gfx.Sprite;
import sandy.king.ui.Container;
import sandy.king.ui.IconSprite;

public class FadePanel extends Container {
    private float alpha = 0.0f;

    private boolean fadingOut = false;

    public FadePanel(Sprite sprite) {
        super(77, true, false);
        addChild(new IconSprite(sprite));
        this.width = sprite.getWidth();
        this.height = sprite.getHeight();
    }

    @Override
    public final void draw(GL10 gl, int x, int y) {
        gl.glColor4f(1.0f, 1.0f, 1.0f, this.alpha);
        super.draw(gl, x, y);
        // Resets the colour to opaque white so widgets drawn later are not tinted.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (!this.fadingOut) {
            // At 0.08 per step, full opacity takes 13 refreshes (13 × 0.08 = 1.04, clamped to 1).
            this.alpha += 0.08f;
            if (this.alpha >= 1.0f) {
                this.alpha = 1.0f;
                return;
            }
            return;
        }
        this.alpha -= 0.08f;
        if (this.alpha <= 0.0f) {
            this.alpha = 0.0f;
            setVisible(false);
        }
    }

    public final void startFadeOut() {
        this.fadingOut = true;
    }

    /**
     * True only once a requested fade-out has reached zero.
     */
    public final boolean isFadedOut() {
        return this.fadingOut && this.alpha == 0.0f;
    }
}
