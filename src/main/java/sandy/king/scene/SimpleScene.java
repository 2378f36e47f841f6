/*
 * Shows a splash screen when entered, then destroys it and drops the reference on exit, so exit
 * must follow enter.
 */
package sandy.king.scene;

import sandy.king.screen.SplashScreen;

public final class SimpleScene extends Scene {
    private SplashScreen overlay = null;

    public final void enter() {
        overlay = new SplashScreen();
        overlay.show();
    }

    public final void exit() {
        overlay.destroy();
        overlay = null;
    }
}
