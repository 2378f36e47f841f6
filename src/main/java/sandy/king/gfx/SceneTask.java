package sandy.king.gfx;

import sandy.king.callback.DoneListener;
import sandy.king.screen.MainScene;
import sandy.king.ui.TimedAnimation;

/**
 * Runs when the main scene's current panel has finished: the panel makes way for the new one.
 */
public class SceneTask implements DoneListener {
    private final TimedAnimation scene;

    public SceneTask(TimedAnimation scene) {
        this.scene = scene;
    }

    public void onDone() {
        MainScene main = MainScene.instance;
        if (main != null) {
            main.clearBackground();
            main.setBackground(scene);
        }
    }
}
