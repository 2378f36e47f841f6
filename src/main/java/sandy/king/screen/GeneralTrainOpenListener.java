/*
 * Handles a click by clearing GeneralTrainScreen's static selection and then replacing the scene
 * with a new GeneralTrainScreen, so the screen opens without an earlier pick.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class GeneralTrainOpenListener implements ItemListener {

    final MainScene scene;

    GeneralTrainOpenListener(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onItem(Widget item) {
        GeneralTrainScreen.clearSelection();
        GraphicsUtil.replaceScene(new GeneralTrainScreen());
    }
}
