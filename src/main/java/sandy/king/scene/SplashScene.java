/*
 * Shows each listed logo in turn over a full-screen quad. Each logo fades in, holds at full
 * opacity for just over two seconds, then fades out before the next one is loaded. After the last
 * logo, update sends byte command 4 to the game view. loadLogo must run before the first render
 * because logo starts null. update drives all of the timing, and render only draws with the
 * current alpha.
 */
package sandy.king.scene;

import javax.microedition.khronos.opengles.GL10;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.Sprite;

public final class SplashScene extends Scene {
    private boolean holdDone = false;
    /**
     * Alpha changes by this much on each update, so a fade in or out takes about 50 updates.
     */
    private float fadeStep = 0.02f;
    private float alpha = 0.0f;
    private Sprite logo = null;
    private int logoIndex = 0;
    /**
     * With a single entry, the first fade-out goes straight to sending the command.
     */
    private static String[] logoFiles = new String[]{"gglogo.png"};
    private long holdStart = 0;

    public final void loadLogo() {
        logo = GraphicsUtil.createSprite(logoFiles[logoIndex]);
    }

    public final void render(GL10 gl10) {
        GraphicsUtil.drawQuad(gl10, GameView.screenWidth, GameView.screenHeight);
        // The alpha tints the logo, and the colour is reset to opaque white afterwards so that
        // later draws are not faded.
        gl10.glColor4f(1.0f, 1.0f, 1.0f, alpha);
        GraphicsUtil.drawSpriteAligned(gl10, logo, GameView.centerX, GameView.centerY, 3);
        gl10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final void update() {
        boolean advance = false;
        if (!holdDone) {
            alpha += fadeStep;
            if (alpha > 1.0f) {
                alpha = 1.0f;
                // Zero means the hold has not started; the hold is timed by the wall clock, not by
                // counting updates.
                if (holdStart == 0) {
                    holdStart = System.currentTimeMillis();
                }
                if (holdStart != 0 && System.currentTimeMillis() - holdStart > 2000) {
                    holdDone = true;
                }
            }
        } else {
            alpha -= fadeStep;
            if (alpha < 0.0f) {
                alpha = 0.0f;
                advance = true;
            }
        }
        if (advance) {
            if (logoIndex < logoFiles.length - 1) {
                if (logo != null) {
                    logo.release();
                }
                logoIndex++;
                logo = GraphicsUtil.createSprite(logoFiles[logoIndex]);
                holdDone = false;
                alpha = 0.0f;
                holdStart = 0;
                return;
            }
            // Alpha stays at zero once the last logo has faded out, so every later update reaches
            // this line again.
            GameView.sendCommand((byte) 4);
        }
    }

    public final void exit() {
        // Releases only the logo currently loaded; earlier logos were released as update moved
        // past them.
        if (logo != null) {
            logo.release();
        }
    }
}
