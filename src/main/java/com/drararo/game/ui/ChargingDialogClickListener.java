/*
 * Click handler for the recharge dialog's confirm button. It cancels the dialog, records a result
 * message when the host is a ChargeActivity, and then finishes the host activity.
 */
package com.drararo.game.ui;

import android.view.View;

import com.drararo.game.sdk.ChargeActivity;

final class ChargingDialogClickListener implements View.OnClickListener{
  final ChargingDialog dialog;
  
  ChargingDialogClickListener(ChargingDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.cancel();
    // The message is only set for a ChargeActivity, but the activity is finished in every case.
    if (dialog.activity instanceof ChargeActivity) {
      ((ChargeActivity) dialog.activity).setResultMessage("用户有充值行为");
    }
    dialog.activity.finish();
  }
}
