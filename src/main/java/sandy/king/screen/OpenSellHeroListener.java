/*
 * Replaces the current scene with a new SellHeroScreen when slot 1 of the bar built by openMenuOne
 * is pressed.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

//出售武将监听
final class OpenSellHeroListener implements ItemListener {
    final MainScene mainScene;

    OpenSellHeroListener(MainScene scene) {
        mainScene = scene;
    }

    @Override
    public final void onItem(Widget widget) {
        GraphicsUtil.replaceScene(new SellHeroScreen());
    }
}
