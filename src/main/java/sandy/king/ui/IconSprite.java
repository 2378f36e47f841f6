/*
 * Wraps one sprite as a widget sized to that sprite. It draws the sprite aligned, either plainly
 * or with an alpha tint, and passes pause, resume and release to it.
 */
package sandy.king.ui;

import javax.microedition.khronos.opengles.GL10;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public class IconSprite extends Widget {
    protected Sprite icon;

    public IconSprite(Sprite icon) {
        super(30);

        // A null sprite leaves width and height at whatever the Widget constructor set.
        if (icon != null) {
            this.icon = icon;
            this.width = this.icon.getWidth();
            this.height = this.icon.getHeight();
        }
    }

    @Override
    public final void release() {
        if (this.icon != null) {
            this.icon.release();
            // Clearing the field makes a later release, pause or resume skip the sprite.
            this.icon = null;
        }
    }
    
    public final void drawFaded(GL10 gl, float alpha, int screenX, int screenY) {
        // draw with the given alpha
        gl.glColor4f(1f, 1f, 1f, alpha);
        GraphicsUtil.drawSpriteAligned(gl, this.icon, screenX, screenY, 20);
        // Reset to opaque so widgets drawn afterwards are not tinted.
        gl.glColor4f(1f, 1f, 1f, 1f);
    }

    @Override
    public void draw(GL10 gl, int screenX, int screenY) {
        GraphicsUtil.drawSpriteAligned(gl, this.icon, screenX, screenY, 20);
    }

    @Override
    public final void pause() {
        if (this.icon != null) {
            this.icon.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.icon != null) {
            this.icon.resume();
        }
    }
}
