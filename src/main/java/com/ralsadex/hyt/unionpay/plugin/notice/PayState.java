/*
 * Holds, in one process-wide instance, the order being paid, the server's result and the callback
 * to notify. Screens set the order and callback first, PaymentTask reads the order, StepManager
 * stores the result, and reset ends it all.
 */
package com.ralsadex.hyt.unionpay.plugin.notice;

import com.ralsadex.hyt.unionpay.plugin.core.PayInfo;
import com.ralsadex.hyt.unionpay.plugin.core.PaymentCallback;
import com.ralsadex.hyt.unionpay.plugin.data.PayResult;

/** The payment in progress, shared by the plug-in's screens. */
public class PayState {
    private static PayState instance;
    private PayInfo payInfo;
    private PayResult payResult;
    private PaymentCallback callback;

    /**
     * Synchronized so two threads asking at once still share one instance; it is created on first
     * use.
     */
    public static synchronized PayState getInstance() {
        if (instance == null) {
            instance = new PayState();
        }
        return instance;
    }

    public PayInfo getPayInfo() { return payInfo; }
    public void setPayInfo(PayInfo payInfo) { this.payInfo = payInfo; }
    public PayResult getPayResult() { return payResult; }
    public void setPayResult(PayResult payResult) { this.payResult = payResult; }
    public void setCallback(PaymentCallback callback) { this.callback = callback; }

    /** Ends the payment: clears it and tells the callback. */
    public void reset() {
        // The callback is taken before the fields are cleared, so onPaymentEnd runs with the state
        // already empty, and a callback set from inside it is not wiped out.
        PaymentCallback c = callback;
        payInfo = null;
        payResult = null;
        callback = null;
        // When no callback was set, reset only clears the state.
        if (c != null) {
            c.onPaymentEnd();
        }
    }
}
