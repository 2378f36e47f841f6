package com.drararo.game.sdk;

import android.content.DialogInterface;

/**
 * On cancel, runs cancelCharge only; the activity stays open.
 */
final class ChargeCancelListener implements DialogInterface.OnCancelListener {
    final ChargeActivity activity;

    ChargeCancelListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ChargeActivity.cancelCharge(activity);
    }
}
