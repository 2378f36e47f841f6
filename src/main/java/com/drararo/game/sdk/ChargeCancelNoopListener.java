/*
 * Cancel listener that keeps a reference to the charge activity yet does nothing when the dialog
 * is cancelled.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class ChargeCancelNoopListener implements DialogInterface.OnCancelListener {
    final ChargeActivity activity;

    ChargeCancelNoopListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
