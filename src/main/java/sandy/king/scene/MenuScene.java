/*
 * Shows the general-select screen when entered. exit releases it, and also destroys any shared
 * create-player screen and clears its reference.
 */
package sandy.king.scene;

import sandy.king.screen.CreatePlayerScreen;
import sandy.king.screen.GeneralSelectScreen;

public final class MenuScene extends Scene {
    GeneralSelectScreen panel = null;

    public final void enter() {
        panel = new GeneralSelectScreen();
        panel.show();
    }

    public final void exit() {
        // panel is only set in enter, so exit must come after enter.
        panel.release();
        if (CreatePlayerScreen.instance != null) {
            CreatePlayerScreen.instance.destroy();
            CreatePlayerScreen.instance = null;
        }
    }
}
