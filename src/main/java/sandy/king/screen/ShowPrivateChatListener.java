/*
 * Calls showPrivateChat on ChatScreen.instance when it is non-null; otherwise the tap on slot 3 of
 * the chat bar does nothing.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class ShowPrivateChatListener implements ItemListener {
    final MainScene mainScene;

    ShowPrivateChatListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (ChatScreen.instance != null) {
            ChatScreen.instance.showPrivateChat();
        }
    }
}
