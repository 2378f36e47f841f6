/*
 * Icon that spins about its centre. While running, each refresh moves the angle by speed degrees
 * in the chosen direction, and draw renders the icon turned by that angle. setFast raises the step
 * from 1 to 4 degrees per refresh.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public class RotatingSprite extends IconSprite {
    protected boolean flag = false;
    protected int angle = 0;
    protected int speed = 1;
    protected int direction = 0;

    public RotatingSprite(Sprite icon) {
        super(icon);
    }

    public final void setDirection(final int direction) {
        this.direction = direction;
    }

    @Override
    public void draw(final GL10 gl10, final int x, final int y) {
        // The pivot is half the widget's size, so the icon turns about its own centre.
        GraphicsUtil.drawSprite(gl10, this.icon, x + this.width / 2, y + this.height / 2, (float) this.angle, this.width / 2, this.height / 2, 1.0f, 1.0f);
    }

    public final void setRunning(final boolean flag) {
        this.flag = flag;
    }

    public final void setFast() {
        this.speed = 4;
    }

    @Override
    public final void refresh() {
        super.refresh();
        if (this.flag) {
            // direction 0 turns forward, 1 turns backward
            if (this.direction == 0) {
                this.angle += this.speed;
                // The modulo keeps the angle within -359 to 359; turning backward can go negative,
                // as in 2 - 4 = -2, which Java's % leaves at -2.
                this.angle %= 360;
            } else if (this.direction == 1) {
                this.angle -= this.speed;
                this.angle %= 360;
            }
        }
    }
}
