/*
 * Confirm-button callback for the single exchange: it sends lottery request (2, 1) through
 * RequestSender, then destroys the confirmation dialog it was built with.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ExchangeOneListener implements ItemListener {
  final ExchangeScreen screen;
  private final ConfirmDialog dialog;

  ExchangeOneListener(ExchangeScreen e, ConfirmDialog c) {
    screen = e;
    dialog = c;
  }

  @Override
  public void onItem(Widget w_item) {
    RequestSender.sendLottery(2, 1);
    dialog.destroy();
  }
}
