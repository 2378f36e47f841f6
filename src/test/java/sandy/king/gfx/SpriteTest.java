/*
 * Checks GraphicsUtil's sprite cache and texture handling against a GL10 that records textures and
 * counts draw calls. setUp clears cached sprites and textures and reloads SpriteData, so the
 * counts start from zero in each test. The first test draws two atlas sprites three ways. The
 * second pauses and releases a sprite read from its own image file, and follows the texture count
 * through each step.
 */
package sandy.king.gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameView;
import sandy.king.MainActivity;
import standin.gl.StandinGL10;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
    private final StandinGL10 gl = new StandinGL10();

    @Before
    public void setUp() {
        MainActivity.instance = Robolectric.buildActivity(Activity.class).setup().get();
        GameView.gl = gl;
        GraphicsUtil.clearSprites();
        GraphicsUtil.clearTextures();
        SpriteData.load();
    }

    @Test
    public void atlasSpritesShareOneTextureAndBlankOrUnknownNames() {
        Sprite button = GraphicsUtil.loadSprite("\u6309\u94ae1");
        Sprite pressed = GraphicsUtil.loadSprite("\u6309\u94ae2");
        // A name already loaded returns the cached object, not a new sprite.
        assertSame(button, GraphicsUtil.loadSprite("\u6309\u94ae1"));
        button.draw(gl, 10, 10);
        pressed.drawTransformed(gl, 100, 100, 90.0F, 0, 0, 2.0F, 2.0F);
        button.drawOffset(gl, button.getWidth() / 2, button.getHeight(), 0, 0);
        // Both sprites come from one atlas, so three draws of any kind bind a single texture.
        assertEquals(1, gl.textures.size());
        assertEquals(3, gl.drawCalls);

        // a blank name gives the atlas placeholder; a name the atlas lacks gives none
        assertNotNull(GraphicsUtil.createSprite(""));
        assertNull(GraphicsUtil.loadSprite("no such sprite"));
    }

    @Test
    public void aPausedTextureIsUploadedAgainAndAReleasedOneIsDeleted() {
        Sprite logo = GraphicsUtil.createSprite("gglogo.png");
        logo.draw(gl, 0, 0);
        assertEquals(1, gl.textures.size());
        // Drawing after pause uploads the image again, so a second texture appears.
        logo.pause();
        logo.draw(gl, 0, 0);
        assertEquals(2, gl.textures.size());
        // clearTextures deletes the released texture, which takes the count back to one.
        GraphicsUtil.clearTextures();
        assertEquals(1, gl.textures.size());
        // the sprite reads its image again when drawn after the release
        logo.draw(gl, 0, 0);
        assertEquals(2, gl.textures.size());
    }
}
