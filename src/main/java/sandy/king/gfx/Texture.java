package sandy.king.gfx;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;

/**
 * A bitmap held as one GL texture. The bitmap is kept until release, so a texture whose GL name
 * is lost on pause is uploaded again on its next draw; a named texture (an asset image) can also
 * read its bitmap again from the asset.
 */
public class Texture {
    private final String name;
    private Bitmap bitmap;
    private int textureId = 0;
    /**
     * Starts true so the first bind uploads.
     */
    private boolean dirty = true;
    private int width;
    private int height;

    /**
     * gl is not used; the upload happens on the first bind. A null bitmap leaves width and height
     * at 0 until prepare reads one.
     */
    public Texture(GL10 gl, Bitmap bitmap, String name) {
        this.name = name;
        this.bitmap = bitmap;
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    public String getName() {
        return name;
    }

    /** Reads the bitmap of a named texture again when it was dropped. */
    public void prepare() {
        if (bitmap == null && name != null) {
            // Only a named texture can be read back. An unnamed one stays empty after release.
            bitmap = GraphicsUtil.padBitmap(GraphicsUtil.decodeDatBitmap(name));
            if (bitmap != null) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
                dirty = true;
            }
        }
    }

    /** A texture without a GL name must be uploaded before it is drawn. */
    public void update() {
        if (textureId == 0 && bitmap != null) {
            dirty = true;
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean needsReload() {
        // Also true for a bitmap recycled elsewhere, which makes Sprite look the texture up again.
        return bitmap == null || bitmap.isRecycled();
    }

    public void upload(GL10 gl) {
        if (gl == null || needsReload()) {
            return;
        }
        if (textureId == 0) {
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            textureId = ids[0];
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Four bytes per pixel, to match GL_RGBA with GL_UNSIGNED_BYTE. For example, 256x128 needs
        // 131072 bytes. The bitmap must hold 4 bytes per pixel to fill it.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        bitmap.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer leaves the position at the end, and GL reads from the position.
        pixels.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, pixels);
        dirty = false;
    }

    /** Draws the whole texture with its top-left corner at (x, y). */
    public void draw(GL10 gl, int x, int y) {
        drawRegion(gl, 0, 0, width, height, x, y);
    }

    /** Draws the part (sx, sy, sw, sh) of the texture with its top-left corner at (x, y). */
    void drawRegion(GL10 gl, int sx, int sy, int sw, int sh, int x, int y) {
        if (!bind(gl)) {
            return;
        }
        gl.glLoadIdentity();
        gl.glTranslatef(-(GameView.screenWidth / 2) + x, GameView.screenHeight / 2 - y, 0.0F);
        // A bottom edge at -sh puts the top edge on the translated point, so (x, y) becomes the
        // top-left corner.
        quad(gl, sx, sy, sw, sh, 0, -sh);
    }

    /** Binds the texture, uploading it first when needed; false when there is nothing to draw. */
    boolean bind(GL10 gl) {
        if (gl == null) {
            return false;
        }
        // The order matters: read back a dropped bitmap, mark it for upload if it has no GL name,
        // then upload. If upload does nothing, textureId stays 0 and nothing is drawn.
        prepare();
        update();
        if (dirty) {
            upload(gl);
        }
        if (textureId == 0) {
            return false;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        return true;
    }

    /** Draws texture part (sx, sy, sw, sh) as a quad whose bottom-left corner is (left, bottom). */
    void quad(GL10 gl, int sx, int sy, int sw, int sh, float left, float bottom) {
        float[] vertices = { left, bottom, 0.0F, left + sw, bottom, 0.0F,
            left, bottom + sh, 0.0F, left + sw, bottom + sh, 0.0F };
        // Pixels become texture coordinates. For example, sx 64 in a 256-wide texture gives u0
        // 0.25.
        float u0 = (float) sx / width, u1 = (float) (sx + sw) / width;
        float v0 = (float) sy / height, v1 = (float) (sy + sh) / height;
        // v1 pairs with the quad's bottom edge, because bitmap rows start at the top while GL y
        // grows upward.
        float[] coords = { u0, v1, u1, v1, u0, v0, u1, v0 };
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer(vertices));
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, buffer(coords));
        // Strip order bottom-left, bottom-right, top-left, top-right makes the two triangles of
        // the quad.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads these arrays outside the Java heap, so the buffers are direct and in native
        // byte order.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values);
        fb.position(0);
        return fb;
    }

    /** The GL context is going away: its name is dropped and the bitmap uploaded again later. */
    public void pause(GL10 gl) {
        // The old name is not deleted, because it belonged to the lost context.
        textureId = 0;
        dirty = true;
    }

    public void resume(GL10 gl) {
        textureId = 0;
        dirty = true;
        prepare();
    }

    public void release(GL10 gl) {
        // Frees the GL name and the bitmap and leaves the cache. A later bind on a named texture
        // reads the asset again.
        if (textureId != 0 && gl != null) {
            gl.glDeleteTextures(1, new int[] { textureId }, 0);
        }
        textureId = 0;
        dirty = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        GraphicsUtil.removeTexture(this);
    }
}
