/*
 * Stand-in for the device's OpenGL ES 1.x renderer (javax.microedition.khronos.opengles.GL10),
 * handed to the game's GLSurfaceView renderer when no GPU is there. It hands out texture ids, keeps
 * each texture's size and counts the triangle strips drawn; it rasterises nothing. Every other call
 * is accepted and ignored.
 */
package standin.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class StandinGL10 implements GL10 {
    /** Live textures: id to {width, height} of the last image uploaded, {0, 0} before any. */
    public final Map<Integer, int[]> textures = new HashMap<Integer, int[]>();
    public int boundTexture;
    public int drawCalls;
    private int nextId = 1;

    public void glGenTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = nextId;
            textures.put(nextId++, new int[2]);
        }
    }

    public void glGenTextures(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            ids.put(ids.position() + i, nextId);
            textures.put(nextId++, new int[2]);
        }
    }

    public void glDeleteTextures(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids[offset + i]);
        }
    }

    public void glDeleteTextures(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            textures.remove(ids.get(ids.position() + i));
        }
    }

    public void glBindTexture(int target, int texture) {
        boundTexture = texture;
    }

    public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        int[] size = textures.get(boundTexture);
        if (size != null) {
            size[0] = width;
            size[1] = height;
        }
    }

    public void glDrawArrays(int mode, int first, int count) {
        drawCalls++;
    }

    public void glActiveTexture(int p0) {}
    public void glAlphaFunc(int p0, float p1) {}
    public void glAlphaFuncx(int p0, int p1) {}
    public void glBlendFunc(int p0, int p1) {}
    public void glClear(int p0) {}
    public void glClearColor(float p0, float p1, float p2, float p3) {}
    public void glClearColorx(int p0, int p1, int p2, int p3) {}
    public void glClearDepthf(float p0) {}
    public void glClearDepthx(int p0) {}
    public void glClearStencil(int p0) {}
    public void glClientActiveTexture(int p0) {}
    public void glColor4f(float p0, float p1, float p2, float p3) {}
    public void glColor4x(int p0, int p1, int p2, int p3) {}
    public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {}
    public void glColorPointer(int p0, int p1, int p2, Buffer p3) {}
    public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) {}
    public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}
    public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    public void glCullFace(int p0) {}
    public void glDepthFunc(int p0) {}
    public void glDepthMask(boolean p0) {}
    public void glDepthRangef(float p0, float p1) {}
    public void glDepthRangex(int p0, int p1) {}
    public void glDisable(int p0) {}
    public void glDisableClientState(int p0) {}
    public void glDrawElements(int p0, int p1, int p2, Buffer p3) {}
    public void glEnable(int p0) {}
    public void glEnableClientState(int p0) {}
    public void glFinish() {}
    public void glFlush() {}
    public void glFogf(int p0, float p1) {}
    public void glFogfv(int p0, float[] p1, int p2) {}
    public void glFogfv(int p0, FloatBuffer p1) {}
    public void glFogx(int p0, int p1) {}
    public void glFogxv(int p0, int[] p1, int p2) {}
    public void glFogxv(int p0, IntBuffer p1) {}
    public void glFrontFace(int p0) {}
    public void glFrustumf(float p0, float p1, float p2, float p3, float p4, float p5) {}
    public void glFrustumx(int p0, int p1, int p2, int p3, int p4, int p5) {}
    public int glGetError() { return 0; }
    public void glGetIntegerv(int p0, int[] p1, int p2) {}
    public void glGetIntegerv(int p0, IntBuffer p1) {}
    public String glGetString(int p0) { return ""; }
    public void glHint(int p0, int p1) {}
    public void glLightModelf(int p0, float p1) {}
    public void glLightModelfv(int p0, float[] p1, int p2) {}
    public void glLightModelfv(int p0, FloatBuffer p1) {}
    public void glLightModelx(int p0, int p1) {}
    public void glLightModelxv(int p0, int[] p1, int p2) {}
    public void glLightModelxv(int p0, IntBuffer p1) {}
    public void glLightf(int p0, int p1, float p2) {}
    public void glLightfv(int p0, int p1, float[] p2, int p3) {}
    public void glLightfv(int p0, int p1, FloatBuffer p2) {}
    public void glLightx(int p0, int p1, int p2) {}
    public void glLightxv(int p0, int p1, int[] p2, int p3) {}
    public void glLightxv(int p0, int p1, IntBuffer p2) {}
    public void glLineWidth(float p0) {}
    public void glLineWidthx(int p0) {}
    public void glLoadIdentity() {}
    public void glLoadMatrixf(float[] p0, int p1) {}
    public void glLoadMatrixf(FloatBuffer p0) {}
    public void glLoadMatrixx(int[] p0, int p1) {}
    public void glLoadMatrixx(IntBuffer p0) {}
    public void glLogicOp(int p0) {}
    public void glMaterialf(int p0, int p1, float p2) {}
    public void glMaterialfv(int p0, int p1, float[] p2, int p3) {}
    public void glMaterialfv(int p0, int p1, FloatBuffer p2) {}
    public void glMaterialx(int p0, int p1, int p2) {}
    public void glMaterialxv(int p0, int p1, int[] p2, int p3) {}
    public void glMaterialxv(int p0, int p1, IntBuffer p2) {}
    public void glMatrixMode(int p0) {}
    public void glMultMatrixf(float[] p0, int p1) {}
    public void glMultMatrixf(FloatBuffer p0) {}
    public void glMultMatrixx(int[] p0, int p1) {}
    public void glMultMatrixx(IntBuffer p0) {}
    public void glMultiTexCoord4f(int p0, float p1, float p2, float p3, float p4) {}
    public void glMultiTexCoord4x(int p0, int p1, int p2, int p3, int p4) {}
    public void glNormal3f(float p0, float p1, float p2) {}
    public void glNormal3x(int p0, int p1, int p2) {}
    public void glNormalPointer(int p0, int p1, Buffer p2) {}
    public void glOrthof(float p0, float p1, float p2, float p3, float p4, float p5) {}
    public void glOrthox(int p0, int p1, int p2, int p3, int p4, int p5) {}
    public void glPixelStorei(int p0, int p1) {}
    public void glPointSize(float p0) {}
    public void glPointSizex(int p0) {}
    public void glPolygonOffset(float p0, float p1) {}
    public void glPolygonOffsetx(int p0, int p1) {}
    public void glPopMatrix() {}
    public void glPushMatrix() {}
    public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) {}
    public void glRotatef(float p0, float p1, float p2, float p3) {}
    public void glRotatex(int p0, int p1, int p2, int p3) {}
    public void glSampleCoverage(float p0, boolean p1) {}
    public void glSampleCoveragex(int p0, boolean p1) {}
    public void glScalef(float p0, float p1, float p2) {}
    public void glScalex(int p0, int p1, int p2) {}
    public void glScissor(int p0, int p1, int p2, int p3) {}
    public void glShadeModel(int p0) {}
    public void glStencilFunc(int p0, int p1, int p2) {}
    public void glStencilMask(int p0) {}
    public void glStencilOp(int p0, int p1, int p2) {}
    public void glTexCoordPointer(int p0, int p1, int p2, Buffer p3) {}
    public void glTexEnvf(int p0, int p1, float p2) {}
    public void glTexEnvfv(int p0, int p1, float[] p2, int p3) {}
    public void glTexEnvfv(int p0, int p1, FloatBuffer p2) {}
    public void glTexEnvx(int p0, int p1, int p2) {}
    public void glTexEnvxv(int p0, int p1, int[] p2, int p3) {}
    public void glTexEnvxv(int p0, int p1, IntBuffer p2) {}
    public void glTexParameterf(int p0, int p1, float p2) {}
    public void glTexParameterx(int p0, int p1, int p2) {}
    public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}
    public void glTranslatef(float p0, float p1, float p2) {}
    public void glTranslatex(int p0, int p1, int p2) {}
    public void glVertexPointer(int p0, int p1, int p2, Buffer p3) {}
    public void glViewport(int p0, int p1, int p2, int p3) {}
}
