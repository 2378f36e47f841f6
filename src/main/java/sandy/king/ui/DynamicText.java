/*
 * Draws one line of text, rendered into a texture at a fixed font size and colour, over an
 * optional background sprite centred on the same box. setText builds a new texture only when the
 * string changes and resizes the widget to the measured text. pause and resume pass the texture
 * and sprite through the graphics lifecycle.
 */
package sandy.king.ui;

import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;
import sandy.king.gfx.Texture;

public final class DynamicText extends Widget {
    private String text;
    private int color;
    private int fontSize;
    private Texture texture;
    private Sprite sprite;

    public DynamicText(final String text, final int fontSize, final int color) {
        super(31);
        // Empty text is stored first so that the setText call below sees a change; if the given
        // text is itself empty, no texture is built until a different string arrives.
        this.text = "";
        this.color = Color.RED;
        this.fontSize = 18;
        this.texture = null;
        this.sprite = null;
        this.fontSize = fontSize;
        this.color = color;
        this.width = GraphicsUtil.measureText(text, fontSize);
        this.height = GraphicsUtil.textHeight(fontSize);
        this.setText(text);
    }

    @Override
    public final void release() {
        if (this.texture != null) {
            this.texture.release(GameView.gl);
            // The texture is cleared so that later draw, pause and resume skip it.
            this.texture = null;
        }
        if (this.sprite != null) {
            this.sprite.release();
        }
    }

    public final void setText(final String text) {
        // Null or unchanged text is ignored, so calling setText every frame with the same value
        // does no rendering.
        if (text != null && !text.equals(this.text)) {
            if (this.texture != null) {
                this.texture.release(GameView.gl);
            }
            this.width = GraphicsUtil.measureText(text, this.fontSize);
            this.height = GraphicsUtil.textHeight(this.fontSize);
            this.texture = GraphicsUtil.createTextTexture(text, this.fontSize, this.color, this.width, this.height);
            this.text = text;
        }
    }

    @Override
    public final void draw(final GL10 gl10, final int x, final int y) {
        // The background sprite goes first, so the text texture lands on top of it.
        GraphicsUtil.drawSpriteAligned(gl10, this.sprite, this.width / 2 + x, this.height / 2 + y, 3);
        if (this.texture != null) {
            GraphicsUtil.drawTexture(gl10, this.texture, x, y);
        }
    }

    public final void setSprite(final Sprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public final void pause() {
        if (this.texture != null) {
            this.texture.pause(GameView.gl);
        }
        if (this.sprite != null) {
            this.sprite.pause();
        }
    }

    @Override
    public final void resume() {
        if (this.texture != null) {
            // The texture is rebuilt from the stored text rather than resumed, and only if one
            // existed.
            this.texture = GraphicsUtil.createTextTexture(this.text, this.fontSize, this.color, this.width, this.height);
        }
        if (this.sprite != null) {
            this.sprite.resume();
        }
    }
}
