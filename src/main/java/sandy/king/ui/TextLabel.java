/*
 * Renders wrapped text into a texture for a fixed box given at construction. setText always
 * renders again, releasing the old texture first. resume drops the paused texture and rebuilds it
 * from the stored text, size and colour.
 */
package sandy.king.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Texture;

public final class TextLabel extends Widget {
    private String text = null;
    private Texture texture = null;
    private int color = Color.BLACK;
    private int fontSize = 18;

    private static Texture renderText(final String text, final int fontSize, final int color, final int width, final int height) {
        // The bitmap sides come from nextPowerOfTwo of the box, but text wraps at the box width,
        // not the bitmap width.
        final Bitmap bitmap = Bitmap.createBitmap(GraphicsUtil.nextPowerOfTwo(width), GraphicsUtil.nextPowerOfTwo(height), Bitmap.Config.ARGB_8888);
        GraphicsUtil.drawWrappedText(new Canvas(bitmap), text, fontSize, color, width);
        return new Texture(GameView.gl, bitmap, null);
    }

    public TextLabel(final String text, final int fontSize, final int color, final int width, final int height) {
        super(9);
        this.fontSize = fontSize;
        this.text = text;
        this.width = width;
        this.height = height;
        this.color = color;
        this.texture = renderText(text, this.fontSize, this.color, this.width, this.height);
    }

    @Override
    public final void release() {
        if (this.texture != null) {
            this.texture.release(GameView.gl);
        }
    }

    /**
     * Unlike an equality-checked setter, every call renders a new texture, even for the same
     * string.
     */
    public final void setText(final String text) {
        if (this.texture != null) {
            this.texture.release(GameView.gl);
        }
        this.text = text;
        this.texture = renderText(this.text, this.fontSize, this.color, this.width, this.height);
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        if (this.texture != null) {
            GraphicsUtil.drawTexture(gl10, this.texture, x, y);
        }
    }

    @Override
    public final void pause() {
        if (this.texture != null) {
            this.texture.pause(GameView.gl);
        }
    }

    @Override
    public final void resume() {
        if (this.texture != null) {
            // The old texture is released before the new one replaces it.
            this.texture.release(GameView.gl);
            this.texture = renderText(this.text, this.fontSize, this.color, this.width, this.height);
        }
    }
}
