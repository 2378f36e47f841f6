package sandy.king.gfx;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;

/**
 * One rectangle (x, y, width, height) of the image named by its SpriteData. The texture is looked
 * up through GraphicsUtil's cache when first drawn, and again after it was released.
 */
public class Sprite {
    private final SpriteData data;
    private Texture texture;
    /**
     * Set once a lookup fails, so a missing image is not looked up again every frame. release
     * clears it.
     */
    private boolean missing = false;

    public Sprite(SpriteData data) {
        this.data = data;
    }

    public String getName() {
        return data.getName();
    }

    public int getWidth() {
        return data.getWidth();
    }

    public int getHeight() {
        return data.getHeight();
    }

    private Texture texture() {
        // Looks the texture up again once its bitmap is gone, for example after Texture.release
        // recycled it.
        if ((texture == null || texture.needsReload()) && !missing) {
            texture = GraphicsUtil.loadTexture(data.getImageName());
            missing = texture == null;
        }
        return texture;
    }

    /** Draws the sprite with its top-left corner at (x, y). */
    public void draw(GL10 gl, int x, int y) {
        Texture t = texture();
        if (t != null) {
            t.drawRegion(gl, data.getX(), data.getY(), getWidth(), getHeight(), x, y);
        }
    }

    /** Draws only the top-left width x height part of the sprite, with its corner at (x, y). */
    public void drawOffset(GL10 gl, int width, int height, int x, int y) {
        Texture t = texture();
        if (t != null && width > 0 && height > 0) {
            // Clamped so a larger request never samples past the sprite into the rest of its
            // image. For example, 200 on a 120-wide sprite draws 120.
            t.drawRegion(gl, data.getX(), data.getY(), Math.min(width, getWidth()),
                    Math.min(height, getHeight()), x, y);
        }
    }

    /**
     * Draws the sprite centred at (x, y), scaled about that centre and turned clockwise by angle
     * degrees about the point (pivotX, pivotY) measured from the sprite's top-left corner.
     */
    public void drawTransformed(GL10 gl, int x, int y, float angle, int pivotX, int pivotY, float scaleX, float scaleY) {
        Texture t = texture();
        if (t == null || !t.bind(gl)) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The pivot's offset from the centre, in GL axes where y points up. A pivot at (0, 0) on a
        // 40x20 sprite gives dx -20 and dy 10.
        float dx = pivotX - w / 2.0F;
        float dy = h / 2.0F - pivotY;
        gl.glLoadIdentity();
        // Moves the origin from the screen centre to (x, y), given in top-left screen coordinates,
        // so y is flipped.
        gl.glTranslatef(-(GameView.screenWidth / 2) + x, GameView.screenHeight / 2 - y, 0.0F);
        gl.glScalef(scaleX, scaleY, 1.0F);
        if (angle != 0.0F) {
            gl.glTranslatef(dx, dy, 0.0F);
            // Negated because GL turns counter-clockwise for a positive angle.
            gl.glRotatef(-angle, 0.0F, 0.0F, 1.0F);
            gl.glTranslatef(-dx, -dy, 0.0F);
        }
        // Starting the quad at (-w/2, -h/2) centres the sprite on the translated origin.
        t.quad(gl, data.getX(), data.getY(), w, h, -w / 2.0F, -h / 2.0F);
    }

    /** Leaves the cache; the shared texture stays cached for the other sprites of its image. */
    public void release() {
        GraphicsUtil.removeSprite(this);
        texture = null;
        missing = false;
    }

    public void pause() {
        if (texture != null) {
            texture.pause(GameView.gl);
        }
    }

    public void resume() {
        if (texture != null) {
            texture.resume(GameView.gl);
        }
    }
}
