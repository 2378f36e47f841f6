/*
 * Draws a whole number as digit sprites, each placed at the previous sprite's full width, followed
 * by the trailing sprite at index 10. The value is split into a tens part and a last digit, and a
 * tens part of 10 or more is split again, so up to three digits are shown.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class TimeLabel extends Widget {
    private int value = 0;
    /**
     * Indexes 0 to 9 hold the digits and index 10 holds the sprite drawn after them.
     */
    private Sprite[] digitSprites = new Sprite[]{GraphicsUtil.loadSprite("time_0"), GraphicsUtil.loadSprite("time_1"), GraphicsUtil.loadSprite("time_2"), GraphicsUtil.loadSprite("time_3"), GraphicsUtil.loadSprite("time_4"), GraphicsUtil.loadSprite("time_5"), GraphicsUtil.loadSprite("time_6"), GraphicsUtil.loadSprite("time_7"), GraphicsUtil.loadSprite("time_8"), GraphicsUtil.loadSprite("time_9"), GraphicsUtil.loadSprite("time_%")};

    public TimeLabel(int value) {
        super(76);
        this.value = value;
    }

    @Override
    public final void release() {
        for (Sprite sprite : digitSprites) {
            sprite.release();
        }
    }

    public final void setValue(int newValue) {
        this.value = newValue;
    }

    @Override
    public final void draw(GL10 gl10, int x, int y) {
        int locX = 0;
        // The value must lie in 0 to 999, as any other value gives an index outside 0 to 9. For
        // example, 7 gives a tens part of 0, which is skipped, so no leading zero is drawn; 125
        // gives 12, drawn as 1 and 2, and then 5.
        int firstDigit = this.value / 10;
        int secondDigit = this.value % 10;
        if (firstDigit <= 0 || firstDigit >= 10) {
            if (firstDigit >= 10) {
                int digit1 = firstDigit / 10;
                int digit2 = firstDigit % 10;
                GraphicsUtil.drawSpriteAligned(gl10, this.digitSprites[digit1], x + 0, y, 20);
                locX = 0 + this.digitSprites[digit1].getWidth();
                GraphicsUtil.drawSpriteAligned(gl10, this.digitSprites[digit2], x + locX, y, 20);
                locX += this.digitSprites[digit2].getWidth();
            }
        } else {
            GraphicsUtil.drawSpriteAligned(gl10, this.digitSprites[firstDigit], x + 0, y, 20);
            locX = 0 + this.digitSprites[firstDigit].getWidth();
        }
        GraphicsUtil.drawSpriteAligned(gl10, this.digitSprites[secondDigit], x + locX, y, 20);
        locX += this.digitSprites[secondDigit].getWidth();
        // The trailing sprite follows the last digit at the accumulated offset.
        GraphicsUtil.drawSpriteAligned(gl10, this.digitSprites[10], locX + x, y, 20);
    }

    @Override
    public final void pause() {
        for (Sprite sprite : digitSprites) {
            sprite.pause();
        }
    }

    @Override
    public final void resume() {
        for (Sprite sprite : digitSprites) {
            sprite.resume();
        }
    }
}
