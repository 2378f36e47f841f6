package com.ralsadex.hyt.unionpay.plugin.core;

/** Told by {@link com.ralsadex.hyt.unionpay.plugin.notice.PayState#reset()} that the payment has ended. */
public interface PaymentCallback {
    /**
     * This runs after PayState has already cleared payInfo, payResult and this callback.
     */
    void onPaymentEnd();
}
