package com.drararo.game.sdk;

import android.content.DialogInterface;

/**
 * On cancel, runs cancelCharge and then closes the charge activity.
 */
final class ChargeCancelFinishListener implements DialogInterface.OnCancelListener {
    final ChargeActivity activity;

    ChargeCancelFinishListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ChargeActivity.cancelCharge(activity);
        activity.finish();
    }
}
