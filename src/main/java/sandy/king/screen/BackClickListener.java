/*
 * Click handler that replaces the current scene with a new HomeScreen whenever the widget it is
 * attached to reports a click.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class BackClickListener implements ItemListener {
   final GeneralUpgradeScreen outer;

   BackClickListener(GeneralUpgradeScreen outer) {
      this.outer = outer;
   }

   @Override
   public final void onItem(Widget widget) {
      GraphicsUtil.replaceScene(new HomeScreen());
   }
}
