package sandy.king.gfx;

import sandy.king.callback.DoneListener;
import sandy.king.screen.MainScene;
import sandy.king.ui.TimedAnimation;

/**
 * Runs when the main scene's current panel has finished: the panel makes way for the new one once
 * the main scene's refresh is over, so no panel is released while its own refresh is running.
 */
public class SceneTask implements DoneListener {
    /**
     * Static, so only the latest finished panel waits. A second onDone before swap replaces the
     * first.
     */
    private static TimedAnimation pending;
    private final TimedAnimation scene;

    public SceneTask(TimedAnimation scene) {
        this.scene = scene;
    }

    public void onDone() {
        pending = scene;
    }

    /** Called by the main scene after it has refreshed its children. */
    public static void swap() {
        MainScene main = MainScene.instance;
        if (pending != null && main != null) {
            main.clearBackground();
            main.setBackground(pending);
        }
        // Cleared even when no main scene exists, so a later scene does not pick up a stale panel.
        pending = null;
    }
}
