/*
 * Calls showTabOne on GeneralsScreen.instance when it is non-null; otherwise the tap on slot 0 of
 * the generals bar does nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class ShowTabOneListener implements ItemListener {
    final MainScene mainScene;

    ShowTabOneListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (GeneralsScreen.instance != null) {
            GeneralsScreen.instance.showTabOne();
        }
    }
}
