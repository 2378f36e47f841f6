package com.drararo.game.sdk;

import android.content.DialogInterface;

/**
 * On cancel, runs cancelPayment and then sets sending of the current payment back to 0.
 */
final class ChargeCancelResetListener implements DialogInterface.OnCancelListener {
    final ChargeActivity activity;

    ChargeCancelResetListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ChargeActivity.cancelPayment(activity);
        // Throws if currentPayment is null when the dialog is cancelled.
        activity.currentPayment.sending = 0;
    }
}
