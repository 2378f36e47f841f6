package sandy.king.system;

import sandy.king.gfx.GraphicsUtil;

/**
 * The start-up step of the own-account login screen: applies the saved sound and music settings,
 * as the title screen does before its own reconnect.
 */
public final class Startup {

    /**
     * Static only; the private constructor keeps it from being created.
     */
    private Startup() {
    }

    public static void run() {
        GraphicsUtil.loadSettings();
    }
}
