/*
 * Handles a mail button click by ignoring the widget and replacing the current scene with a new
 * MailListScene.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class MailOpenListener2 implements ItemListener {

    final HomePanel parent;

    MailOpenListener2(HomePanel homePanel) {
        this.parent = homePanel;
    }

    @Override
    public final void onItem(Widget item) {
        GraphicsUtil.replaceScene(new MailListScene());
    }
}
