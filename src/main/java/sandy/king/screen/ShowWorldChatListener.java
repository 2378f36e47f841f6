/*
 * Calls showWorldChat on ChatScreen.instance when it is non-null; otherwise the tap on slot 1 of
 * the chat bar does nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class ShowWorldChatListener implements ItemListener {
    final MainScene mainScene;

    ShowWorldChatListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (ChatScreen.instance != null) {
            ChatScreen.instance.showWorldChat();
        }
    }
}
