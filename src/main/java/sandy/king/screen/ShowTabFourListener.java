/*
 * Calls showTabFour on GeneralsScreen.instance when it is non-null; otherwise the tap on slot 4 of
 * the generals bar does nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class ShowTabFourListener implements ItemListener {
    final MainScene mainScene;

    ShowTabFourListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GeneralsScreen.instance != null) {
            GeneralsScreen.instance.showTabFour();
        }
    }
}
