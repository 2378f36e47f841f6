/*
 * Confirmation handler for the high-quality fodder dialog. Whenever the dialog reports an item,
 * whichever widget it is, it sends the upgrade request for the shared card and fodder list and
 * then destroys that dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class SwallowConfirmListener implements ItemListener {
   final GeneralUpgradeScreen outer;
   private final ConfirmDialog dialog;

   SwallowConfirmListener(GeneralUpgradeScreen outer, ConfirmDialog dialog) {
      this.outer = outer;
      this.dialog = dialog;
   }

   @Override
   public final void onItem(Widget widget) {
      RequestSender.sendUpgradeCard(GeneralUpgradeScreen.selectedCard, GeneralUpgradeScreen.fodderCards);
      this.dialog.destroy();
   }
}
