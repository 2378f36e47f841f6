/*
 * Draws an integer with the ten ranks digit sprites, each following digit placed at the sprite
 * width minus 2. Its refresh has the same alpha bounce and value counting as MoneyLabel. Only the
 * constructor sets value, target and highlighted in this class, so each refresh forces alpha back
 * to 1 and the number drawn is the constructor's value.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class RankLabel extends Widget {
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
    private Sprite[] digitSprites = new Sprite[]{GraphicsUtil.loadSprite("ranks_0"), GraphicsUtil.loadSprite("ranks_1"), GraphicsUtil.loadSprite("ranks_2"), GraphicsUtil.loadSprite("ranks_3"), GraphicsUtil.loadSprite("ranks_4"), GraphicsUtil.loadSprite("ranks_5"), GraphicsUtil.loadSprite("ranks_6"), GraphicsUtil.loadSprite("ranks_7"), GraphicsUtil.loadSprite("ranks_8"), GraphicsUtil.loadSprite("ranks_9")};
    private boolean atTarget = true;

    public RankLabel(int value) {
        super(37);
        this.value = value;
        target = this.value;
        // A three-digit rank with 20-pixel sprites is 3 * 18 = 54 wide, estimated from the zero
        // sprite.
        width = new StringBuilder().append((int) this.value).toString().length() * (digitSprites[0].getWidth() - 2);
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

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        }
        String content = new StringBuilder().append((int) value).toString();
        // Recomputed on each draw from the current digit count.
        width = content.length() * (digitSprites[0].getWidth() - 2);
        int offsetX = 0;
        for (int i = 0; i < content.length(); i++) {
            // Each character becomes an index into digitSprites; 305 draws sprites 3, 0 and 5,
            // each starting 2 pixels before the previous one ends.
            int digit = GraphicsUtil.parseIntSafe(content.substring(i, i + 1));
            GraphicsUtil.drawSpriteAligned(gl10, digitSprites[digit], x + offsetX, y - 5, 20);
            offsetX += digitSprites[digit].getWidth() - 2;
        }
        if (highlighted) {
            gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The alpha bounce runs only while highlighted; otherwise alpha is held at 1.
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
                flashEnded = true;
            }
        } else {
            alpha = 1.0f;
        }
        if (value != target) {
            // The last step is clamped to the target so the count never overshoots.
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
}
