/*
 * Rotating sprite drawn as four copies of one icon, turned 0, 90, 180 and 270 degrees past the
 * current angle, all about a single point a quarter of the box in from its corner. The spin itself
 * comes from RotatingSprite's refresh.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class QuadSprite extends RotatingSprite {
    public QuadSprite(final Sprite sprite) {
        super(sprite);
        // The box is twice the icon on each side; for a 40×30 icon it is 80×60, so the shared
        // point sits 20, 15 in from the corner, the icon's half size.
        this.width = sprite.getWidth() * 2;
        this.height = sprite.getHeight() * 2;
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        // four copies at quarter-turn steps around the same point
        GraphicsUtil.drawSprite(gl10, this.icon, x + this.width / 4, y + this.height / 4, (float) this.angle, this.icon.getWidth(), this.icon.getHeight(), 1.0f, 1.0f);
        GraphicsUtil.drawSprite(gl10, this.icon, x + this.width / 4, y + this.height / 4, (float) (this.angle + 90), this.icon.getWidth(), this.icon.getHeight(), 1.0f, 1.0f);
        GraphicsUtil.drawSprite(gl10, this.icon, x + this.width / 4, y + this.height / 4, (float) (this.angle + 180), this.icon.getWidth(), this.icon.getHeight(), 1.0f, 1.0f);
        GraphicsUtil.drawSprite(gl10, this.icon, x + this.width / 4, y + this.height / 4, (float) (this.angle + 270), this.icon.getWidth(), this.icon.getHeight(), 1.0f, 1.0f);
    }
}
