package com.ralsadex.hyt.unionpay.plugin.core;

import android.app.Activity;

/** Closes the loading screen that started the payment once the payment ends. */
public class PaymentSession implements PaymentCallback {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onPaymentEnd() {
        // Without an activity, or with one already finishing, nothing is done, so finish() is
        // never called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
