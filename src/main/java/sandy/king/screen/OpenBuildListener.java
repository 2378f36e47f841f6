/*
 * Opens a new ScriptModeScreen, unless the background of MainScene.instance has type 16, in which
 * case the tap does nothing. It reads the static instance rather than the stored scene.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

/**
 * 副本按钮监听
 */
final class OpenBuildListener implements ItemListener {
    final MainScene mainScene;
    OpenBuildListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        if (MainScene.instance.getBackground().type != 16) {
            GraphicsUtil.replaceScene(new ScriptModeScreen());
        }
    }
}
