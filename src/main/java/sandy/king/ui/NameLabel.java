/*
 * Renders a name as a vertical column into a label texture, one character wide and one text line
 * tall per character. The text is fixed at construction, and resume rebuilds the texture from the
 * stored text, size and colour.
 */
package sandy.king.ui;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Texture;

public final class NameLabel extends Widget {
    private String text = "";
    private int color = Color.RED;
    private int fontSize = 18;
    private Texture texture = null;

    public NameLabel(final String text) {
        // text must be non-null, because its length sets the height.
        super(66);
        this.text = text;
        this.color = Color.WHITE;
        this.fontSize = 18;
        // Column width is the measured width of a single sample character, and the height is one
        // line per character; 4 characters at size 18 give 4 × textHeight(18).
        this.width = GraphicsUtil.measureText("我", 18);
        this.height = GraphicsUtil.textHeight(18) * text.length();
        if (this.texture != null) {
            this.texture.release(GameView.gl);
        }
        this.width = GraphicsUtil.measureText("我", this.fontSize);
        this.height = GraphicsUtil.textHeight(this.fontSize) * text.length();
        this.text = text;
        this.texture = GraphicsUtil.createLabelTexture(text, this.fontSize, this.color, this.width, this.height);
    }

    @Override
    public final void release() {
        if (this.texture != null) {
            this.texture.release(GameView.gl);
        }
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
            // Rebuilt only if a texture existed before the pause.
            this.texture = GraphicsUtil.createLabelTexture(this.text, this.fontSize, this.color, this.width, this.height);
        }
    }
}
