/*
 * Confirm callback created by RegisterScreen.showConfirmDialog. It sends a login request with the
 * account and password currently in the register screen's fields and an empty third argument, then
 * destroys the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class RegisterConfirmListener implements ItemListener {
  final RegisterScreen screen;
  private final ConfirmDialog dialog;

  RegisterConfirmListener(RegisterScreen screen, ConfirmDialog dialog) {
    this.screen = screen;
    this.dialog = dialog;
  }

  @Override
  public void onItem(Widget w_item) {
    RequestSender.sendLoginAccount(screen.accountInput.getText(), screen.passwordInput.getText(), "");
    dialog.destroy();
  }
}
