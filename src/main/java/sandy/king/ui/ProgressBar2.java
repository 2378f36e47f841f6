/*
 * Horizontal bar that draws a frame sprite and a fill sprite cropped to the share of the range
 * covered by the current value, with optional pulsing opacity. setTarget starts an animation that
 * moves the value by one 25th of the maximum on each refresh until it reaches the target, while
 * setValue jumps directly. refresh advances that animation and, after startPulse, bounces alpha
 * between 0 and 1. minValue stays 0, so the fill is the value divided by the maximum.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class ProgressBar2 extends Widget {
    private Sprite frameSprite = null;
    private Sprite fillSprite = null;
    private float targetValue = 0.0f;
    private boolean settled = true;
    private float step = 0.0f;
    private float currentValue = 0.0f;
    private float alphaStep = -0.02f;
    private float minValue = 0.0f;
    private boolean highlighted = false;
    /**
     * Horizontal offset of the fill from x; no method shown here changes it from 0.
     */
    private int offsetX2 = 0;
    private float alpha = 1.0f;
    private float maxValue = 0.0f;

    public ProgressBar2(Sprite fill, Sprite frame) {
        super(10);
        this.fillSprite = fill;
        this.frameSprite = frame;
        this.offsetX2 = 0;
        if (frame != null) {
            width = frame.getWidth();
            height = frame.getHeight();
        }
    }

    /**
     * Takes its size from the fill sprite and leaves frameSprite null.
     */
    public ProgressBar2(Sprite fill) {
        super(10);
        this.fillSprite = fill;
        if (fill != null) {
            width = fill.getWidth();
            height = fill.getHeight();
        }
    }

    @Override
    public final void release() {
        if (fillSprite != null) {
            fillSprite.release();
            fillSprite = null;
        }
        if (frameSprite != null) {
            frameSprite.release();
            frameSprite = null;
        }
    }

    public final void setTarget(int newTarget) {
        // Ignored while an animation runs, or when the target equals the truncated current value.
        if (settled && newTarget != ((int) currentValue) && settled) {
            targetValue = (float) newTarget;
            // The step depends on the maximum, not the distance, so the speed is fixed and the
            // time taken grows with the distance. With a maximum of 100 the step is 4, and going
            // from 0 to 50 takes 13 refreshes, the last one clamped from 52 to 50.
            step = maxValue / 25.0f;
            if (targetValue < currentValue) {
                step = -step;
            }
            settled = false;
        }
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        }
        GraphicsUtil.drawSpriteAligned(gl10, frameSprite, x, (height / 2) + y, 6);
        // With a 200-pixel fill, a maximum of 100 and a value of 30, the fill is 60 pixels; values
        // above the maximum are capped at the full width.
        int fillWidth = (int) ((fillSprite.getWidth() * (currentValue - minValue)) / (maxValue - minValue));
        if (fillWidth >= fillSprite.getWidth()) {
            fillWidth = fillSprite.getWidth();
        }
        // The frame and the fill are both placed at the vertical centre of the widget box.
        GraphicsUtil.drawSpriteAnchored(gl10, fillSprite, fillWidth, fillSprite.getHeight(), x + offsetX2, (height / 2) + y);
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    public final void setMaximum(int newMax) {
        maxValue = (float) newMax;
        if (maxValue == 0.0f) {
            // Replaces a zero maximum with the float nearest Integer.MAX_VALUE, so the bar draws
            // empty. getMaximum then returns 2147483647, because the float-to-int cast saturates.
            maxValue = 2.14748365E9f;
        }
    }

    public final void startPulse() {
        // No method here clears highlighted. Alpha starts at 1 and first falls by 0.02 per
        // refresh.
        highlighted = true;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The last step overshoots and is clamped to the target, which sets settled so setTarget
        // is accepted again.
        if (currentValue != targetValue) {
            currentValue += step;
            if (step > 0.0f) {
                if (currentValue >= targetValue) {
                    currentValue = targetValue;
                    settled = true;
                }
            } else if (step < 0.0f && currentValue <= targetValue) {
                currentValue = targetValue;
                settled = true;
            }
        }
        if (highlighted) {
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

    public final int getMaximum() {
        return (int) maxValue;
    }

    public final int getValue() {
        return (int) currentValue;
    }

    public final void setValue(int newValue) {
        currentValue = (float) newValue;
        targetValue = (float) newValue;
        // step keeps its old value but has no effect, since currentValue now equals targetValue.
        settled = true;
    }

    public final boolean isSettled() {
        return settled;
    }

    @Override
    public final void pause() {
        if (fillSprite != null) {
            fillSprite.pause();
        }
        if (frameSprite != null) {
            frameSprite.pause();
        }
    }

    @Override
    public final void resume() {
        if (fillSprite != null) {
            fillSprite.resume();
        }
        if (frameSprite != null) {
            frameSprite.resume();
        }
    }
}
