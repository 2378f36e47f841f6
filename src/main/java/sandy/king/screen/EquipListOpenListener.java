/*
 * Handles a click by ignoring the clicked widget and replacing the current scene with a newly
 * built EquipListScreen.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class EquipListOpenListener implements ItemListener {

    final MainScene scene;

    EquipListOpenListener(MainScene mainScene) {
        this.scene = mainScene;
    }

    @Override
    public final void onItem(Widget item) {
        GraphicsUtil.replaceScene(new EquipListScreen());
    }
}
