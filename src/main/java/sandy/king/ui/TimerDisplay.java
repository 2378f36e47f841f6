/*
 * Draws a time as M:SS from digit sprites placed left to right, each one after the previous
 * sprite's width. The array holds the ten numerals at indexes 0 to 9 and the colon at 10.
 * setSeconds changes the value shown on the next draw.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class TimerDisplay extends Widget {
    /**
     * All eleven sprites are loaded when the widget is created, and release, pause and resume pass
     * through each of them.
     */
    private Sprite[] digits = {
            GraphicsUtil.loadSprite("time_0"), GraphicsUtil.loadSprite("time_1"), GraphicsUtil.loadSprite("time_2"), GraphicsUtil.loadSprite("time_3"), GraphicsUtil.loadSprite("time_4"), GraphicsUtil.loadSprite("time_5"), GraphicsUtil.loadSprite("time_6"), GraphicsUtil.loadSprite("time_7"), GraphicsUtil.loadSprite("time_8"), GraphicsUtil.loadSprite("time_9"), GraphicsUtil.loadSprite("time_:")
    };
    private int seconds = 0;

    public TimerDisplay(final int seconds) {
        super(68);
        this.seconds = seconds;
    }

    @Override
    public final void release() {
        for (int i = 0; i < this.digits.length; ++i) {
            this.digits[i].release();
        }
    }

    public final void setSeconds(final int seconds) {
        this.seconds = seconds;
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        // minutes digit, colon, then the two seconds digits
        final int minutes = this.seconds / 60;
        // The minutes digit indexes the array directly, so seconds must be 0 to 599 to stay within
        // numerals 0 to 9.
        GraphicsUtil.drawSpriteAligned(gl10, this.digits[minutes], x + 0, y, 20);
        int width = 0 + this.digits[minutes].getWidth();
        GraphicsUtil.drawSpriteAligned(gl10, this.digits[10], x + width, y, 20);
        final int colonEnd = width + this.digits[10].getWidth();
        // For example, 125 seconds gives minutes 2, tens 5 / 10 = 0 and ones 5, shown as 2:05.
        final int tens = this.seconds % 60 / 10;
        GraphicsUtil.drawSpriteAligned(gl10, this.digits[tens], x + colonEnd, y, 20);
        final int tensEnd = colonEnd + this.digits[tens].getWidth();
        final int ones = this.seconds % 60 % 10;
        GraphicsUtil.drawSpriteAligned(gl10, this.digits[ones], x + tensEnd, y, 20);
    }

    @Override
    public final void pause() {
        for (int i = 0; i < this.digits.length; ++i) {
            this.digits[i].pause();
        }
    }

    @Override
    public final void resume() {
        for (int i = 0; i < this.digits.length; ++i) {
            this.digits[i].resume();
        }
    }
}
