/*
 * Push button drawn from up to four sprites: a normal face that also sets the size, a pressed
 * face, an overlay drawn on top, and a disabled face. onPress marks the button pressed, with an
 * optional cooldown, and onRelease arms a countdown. Once resetTouch has cleared the pressed
 * state, later refresh calls count down and then notify the ItemListener. The constructor that
 * takes a byte builds a fixed variant whose draw shows only the normal face at its corner point
 * and ignores the pressed and enabled states.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.Feedback;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public class Button2 extends Widget {
    private Sprite icon3 = null;
    protected Sprite icon1 = null;
    private Sprite icon2 = null;
    protected Sprite icon4 = null;
    /**
     * Set by an accepted onPress and cleared by resetTouch; while set, draw shows the pressed face
     * and the refresh countdown waits.
     */
    private boolean pressed = false;
    /**
     * Armed by onRelease after an accepted press, and cleared when the listener fires.
     */
    private boolean released = false;
    /**
     * Countdown in refresh calls, set to 4 by onRelease.
     */
    private int counter = 0;
    private boolean disabledMode = false;
    /**
     * Time of the last accepted press, in milliseconds.
     */
    private long pressTime = 0L;
    /**
     * Minimum milliseconds between accepted presses; the default of 0 accepts every press that
     * comes while the button is not already pressed.
     */
    private long holdDuration = 0L;
    protected ItemListener listener = null;

    public Button2() {
        super(1);
    }

    public Button2(final int width, final int height) {
        super(1);
        this.width = width;
        this.height = height;
    }

    /**
     * The byte argument only selects this constructor and is not stored.
     */
    public Button2(final Sprite icon1, final byte b) {
        super(1);
        this.disabledMode = true;
        this.icon1 = icon1;
        if (this.icon1 != null) {
            this.width = this.icon1.getWidth();
            this.height = this.icon1.getHeight();
        }
    }

    public Button2(final Sprite icon1) {
        super(1);
        this.icon1 = icon1;
        if (this.icon1 != null) {
            this.width = this.icon1.getWidth();
            this.height = this.icon1.getHeight();
        }
    }

    /**
     * icon1 must be non-null here, because its size is read without a check, unlike the
     * single-sprite constructor.
     */
    public Button2(final Sprite icon1, final Sprite icon2) {
        super(1);
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.width = icon1.getWidth();
        this.height = icon1.getHeight();
    }

    /**
     * Argument order is overlay, normal face, then pressed face; the size comes from the second
     * argument.
     */
    public Button2(final Sprite icon3, final Sprite icon4, final Sprite icon5) {
        super(1);
        this.icon3 = icon3;
        this.icon1 = icon4;
        this.icon2 = icon5;
        this.width = icon4.getWidth();
        this.height = icon4.getHeight();
    }

    /**
     * Same order as the three-sprite constructor, with the disabled face added last.
     */
    public Button2(final Sprite icon4, final Sprite icon5, final Sprite icon6, final Sprite icon7) {
        super(1);
        this.icon3 = icon4;
        this.icon1 = icon5;
        this.icon2 = icon6;
        this.icon4 = icon7;
        this.width = icon5.getWidth();
        this.height = icon5.getHeight();
    }

    @Override
    public void release() {
        if (this.icon1 != null) {
            this.icon1.release();
        }
        if (this.icon2 != null) {
            this.icon2.release();
        }
        if (this.icon3 != null) {
            this.icon3.release();
        }
    }

    @Override
    public void draw(final GL10 gl10, final int x, final int y) {
        if (this.disabledMode) {
            // Drawn at the corner point with alignment 20, while the other branches pass the
            // centre point with alignment 3.
            GraphicsUtil.drawSpriteAligned(gl10, this.icon1, x, y, 20);
        } else {
            if (this.isEnabled()) {
                if (this.pressed) {
                    if (this.icon2 != null) {
                        GraphicsUtil.drawSpriteAligned(gl10, this.icon2, x + this.width / 2, y + this.height / 2, 3);
                    } else {
                        // With no pressed face, the normal face is drawn at 90% scale about the
                        // centre, giving a shrink effect.
                        GraphicsUtil.drawSprite(gl10, this.icon1, x + this.width / 2, y + this.height / 2, 0.0f, 0, 0, 0.9f, 0.9f);
                    }
                } else {
                    GraphicsUtil.drawSpriteAligned(gl10, this.icon1, x, y, 20);
                }
            } else if (this.icon4 != null) {
                GraphicsUtil.drawSpriteAligned(gl10, this.icon4, x + this.width / 2, y + this.height / 2, 3);
            } else {
                GraphicsUtil.drawSpriteAligned(gl10, this.icon1, x + this.width / 2, y + this.height / 2, 3);
            }
            // The overlay goes last, so it sits over whichever face was chosen.
            GraphicsUtil.drawSpriteAligned(gl10, this.icon3, x + this.width / 2, y + this.height / 2, 3);
        }
    }

    public final void setListener(final ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onPress(final int x, final int y) {
        // With setLongHold, a press accepted at time t blocks further presses until t+1000 ms.
        if (!this.pressed && System.currentTimeMillis() - this.pressTime >= this.holdDuration) {
            Feedback.pulse();
            this.pressed = true;
            this.pressTime = System.currentTimeMillis();
        }
        // Returns true even when the press is ignored, so the touch is still consumed.
        return true;
    }

    @Override
    public final boolean onRelease(final int x, final int y) {
        // A release only arms the countdown if a press was accepted.
        if (this.pressed) {
            this.released = true;
            this.counter = 4;
        }
        return true;
    }

    public final void setLongHold() {
        this.holdDuration = 1000L;
    }

    @Override
    public final boolean onDrag(final int x, final int y) {
        return false;
    }

    @Override
    public void refresh() {
        super.refresh();
        // after release, count down a few frames before notifying the listener
        if (!this.pressed && this.released && this.counter >= 0) {
            // Trace: onRelease sets counter to 4, and once pressed is cleared the refresh calls
            // take it to 3, 2, 1 and 0, so the listener fires on the fourth call.
            --this.counter;
            if (this.counter <= 2) {
                this.pressed = false;
            }
            if (this.listener != null && this.counter <= 0) {
                this.released = false;
                this.counter = 0;
                this.listener.onItem(this);
            }
        }
    }

    @Override
    public final void resetTouch() {
        this.pressed = false;
    }

    @Override
    public void pause() {
        if (this.icon1 != null) {
            this.icon1.pause();
        }
        if (this.icon2 != null) {
            this.icon2.pause();
        }
        if (this.icon3 != null) {
            this.icon3.pause();
        }
    }

    @Override
    public void resume() {
        if (this.icon1 != null) {
            this.icon1.resume();
        }
        if (this.icon2 != null) {
            this.icon2.resume();
        }
        if (this.icon3 != null) {
            this.icon3.resume();
        }
    }
}
