/*
 * Sends a ListFriend request built by ApiFactory through GraphicsUtil.sendRequest. It changes no
 * scene itself on this tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net.ApiFactory;
import sandy.king.ui.Widget;

//添加好友监听
final class OpenFriendListListener implements ItemListener {
    final MainScene mainScene;

    OpenFriendListListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
         GraphicsUtil.sendRequest(ApiFactory.createRequest("ListFriend"));
    }
}
