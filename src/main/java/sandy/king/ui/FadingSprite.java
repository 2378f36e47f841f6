/*
 * Icon sprite whose opacity pulses between 0 and 1, changing on each refresh, and which draws with
 * that alpha as a tint before restoring opaque white. Pulsing is on from construction. Alpha
 * starts at 1 and falls by 0.04 per refresh, so a full fade out takes 25 refreshes.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.Sprite;

public final class FadingSprite extends IconSprite {
    private boolean pulsing = false;
    private float alpha = 1.0f;
    private float alphaStep = -0.04f;

    public FadingSprite(Sprite sprite) {
        super(sprite);
        pulsing = true;
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        gl10.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        super.draw(gl10, x, y);
        gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final void setSlowPulse() {
        // Halves the fade speed to 50 refreshes per sweep. Because the step is set to a negative
        // value, calling this while alpha is rising turns it back to falling.
        alphaStep = -0.02f;
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (pulsing) {
            alpha += alphaStep;
            if (alphaStep > 0.0f) {
                if (alpha >= 1.0f) {
                    alpha = 1.0f;
                    alphaStep = -alphaStep;
                }
            } else if (alphaStep < 0.0f && alpha <= 0.0f) {
                alpha = 0.0f;
                alphaStep = -alphaStep;
            }
        }
    }
}
