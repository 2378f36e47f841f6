/*
 * Draws an integer as a row of digit sprites that can count toward a new value and fade its
 * opacity in and out. animateTo sets a target and a per-refresh step. refresh moves the value
 * toward the target and, while highlighted, bounces alpha between 0 and 1. draw turns the
 * truncated value into text and places one digit sprite per character. startFlash, startFadeOut,
 * showSteady and clearHighlight each select an alpha mode, and release, pause and resume pass
 * through to the ten digit sprites.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class MoneyLabel extends Widget {
    private boolean highlighted = false;
    private double step = 0.0;
    private double value = 0.0;
    private float alpha = 1.0f;
    private boolean flashEnded = false;
    private double target = 0.0;
    private boolean flashing = false;
    private float alphaStep = -0.02f;
    /**
     * Indexed by digit, so digitSprites[d] draws digit d.
     */
    private Sprite[] digitSprites = new Sprite[]{GraphicsUtil.loadSprite("money_0"), GraphicsUtil.loadSprite("money_1"), GraphicsUtil.loadSprite("money_2"), GraphicsUtil.loadSprite("money_3"), GraphicsUtil.loadSprite("money_4"), GraphicsUtil.loadSprite("money_5"), GraphicsUtil.loadSprite("money_6"), GraphicsUtil.loadSprite("money_7"), GraphicsUtil.loadSprite("money_8"), GraphicsUtil.loadSprite("money_9")};
    /**
     * False while a count is under way; animateTo ignores calls until refresh reaches the target.
     */
    private boolean atTarget = true;

    public MoneyLabel(int value) {
        super(37);
        this.value = value;
        target = this.value;
        // Each digit after the first starts 8 pixels before the previous sprite ends, so 1234 with
        // 30-pixel sprites is 4 * 22 = 88 wide. The width is estimated from the zero sprite for
        // every digit.
        width = new StringBuilder().append((int) this.value).toString().length() * (digitSprites[0].getWidth() - 8);
        height = digitSprites[0].getHeight();
    }

    @Override
    public final void release() {
        if (digitSprites != null) {
            for (int i = 0; i < digitSprites.length; i++) {
                if (digitSprites[i] != null) {
                    digitSprites[i].release();
                }
            }
        }
    }

    public final void animateTo(int newValue) {
        // A new target given while counting is dropped, not queued.
        if (atTarget) {
            // Differences below 5 jump at once: moving from 100 to 103 sets the value to 103 with
            // no animation.
            if (Math.abs(((double) newValue) - value) < 5.0d) {
                step = 0.0d;
                value = (double) newValue;
                target = (double) newValue;
                atTarget = true;
                return;
            }
            if (atTarget) {
                target = (double) newValue;
                // Spreads the change over about 50 refreshes, so going from 100 to 600 moves 10
                // per refresh.
                step = (target - value) / 50.0d;
                atTarget = false;
            }
        }
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        }
        String content = new StringBuilder().append((int) value).toString();
        // Recomputed on each draw because the number of digits can change while the value counts.
        width = content.length() * (digitSprites[0].getWidth() - 8);
        int offsetX = 0;
        for (int i = 0; i < content.length(); i++) {
            int digit = GraphicsUtil.parseIntSafe(content.substring(i, i + 1));
            GraphicsUtil.drawSpriteAligned(gl10, digitSprites[digit], x + offsetX, y - 5, 20);
            offsetX += digitSprites[digit].getWidth() - 8;
        }
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Ends any count immediately; step keeps its old value but has no effect, since value now
     * equals target.
     */
    public final void setValue(int newValue) {
        value = (double) newValue;
        target = (double) newValue;
        atTarget = true;
    }

    public final int getValue() {
        return (int) value;
    }

    @Override
    public final void refresh() {
        super.refresh();
        // Alpha animates only while highlighted and is forced back to 1 otherwise.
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
                // Set on each bounce at zero. After startFlash, which starts rising from 0, that
                // first happens after about 100 refreshes; after startFadeOut it happens after
                // about 50.
                flashEnded = true;
            }
        } else {
            alpha = 1.0f;
        }
        if (value != target) {
            // The last step overshoots and is clamped to the target, which also re-enables
            // animateTo.
            value += step;
            if (step > 0.0d) {
                if (value >= target) {
                    value = target;
                    atTarget = true;
                    return;
                }
                return;
            }
            if (step < 0.0d && value <= target) {
                value = target;
                atTarget = true;
            }
        }
    }

    public final boolean isFlashEnded() {
        return flashEnded;
    }

    public final boolean isFlashing() {
        // refresh never clears this; only showSteady and clearHighlight do.
        return flashing;
    }

    public final void startFlash() {
        highlighted = true;
        alpha = 0.0f;
        alphaStep = 0.02f;
        flashEnded = false;
        flashing = true;
    }

    @Override
    public final void pause() {
        if (digitSprites != null) {
            for (int i = 0; i < digitSprites.length; i++) {
                if (digitSprites[i] != null) {
                    digitSprites[i].pause();
                }
            }
        }
    }

    @Override
    public final void resume() {
        if (digitSprites != null) {
            for (int i = 0; i < digitSprites.length; i++) {
                if (digitSprites[i] != null) {
                    digitSprites[i].resume();
                }
            }
        }
    }

    public final void showSteady() {
        highlighted = true;
        alpha = 0.0f;
        // With a zero step, refresh leaves alpha at 0, so while highlighted the digits are drawn
        // with a zero-alpha tint.
        alphaStep = 0.0f;
        flashEnded = true;
        flashing = false;
    }

    public final void clearHighlight() {
        highlighted = false;
        alpha = 1.0f;
        // Primes a rising step, though alpha is not animated until highlighted is set again.
        alphaStep = 0.02f;
        flashEnded = true;
        flashing = false;
    }

    public final void startFadeOut() {
        highlighted = true;
        alpha = 1.0f;
        alphaStep = -0.02f;
        flashEnded = false;
        flashing = true;
    }
}
