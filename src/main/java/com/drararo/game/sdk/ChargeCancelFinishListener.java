package com.drararo.game.sdk;

import android.content.DialogInterface;

/**
 * On cancel, runs access$3900 and then closes the charge activity.
 */
final class ChargeCancelFinishListener implements DialogInterface.OnCancelListener {
    final ChargeActivity activity;

    ChargeCancelFinishListener(ChargeActivity chargeActivity) {
        this.activity = chargeActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ChargeActivity.access$3900(activity);
        activity.finish();
    }
}
