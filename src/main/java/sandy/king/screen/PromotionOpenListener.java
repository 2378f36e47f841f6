/*
 * Handles a click by clearing PromotionScreen's static selection and then replacing the scene with
 * a new PromotionScreen, so it opens without an earlier pick.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class PromotionOpenListener implements ItemListener {

    final MainScene scene;

    PromotionOpenListener(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onItem(Widget item) {
        PromotionScreen.clearSelection();
        GraphicsUtil.replaceScene(new PromotionScreen());
    }
}
