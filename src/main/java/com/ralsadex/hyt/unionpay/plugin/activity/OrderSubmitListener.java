/*
 * Handles the reply to the order submit. A respCode of "0000" starts IndexActivity; any other
 * code, or none at all, shows respDesc. On failure, the order is resubmitted through
 * LoadingActivity.retryPay while payRetryCount is below 5; after that, the failure message is
 * shown.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import android.content.Intent;

import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentListener;

/** The order submit: opens the payment screens; a network failure is retried. */
class OrderSubmitListener implements PaymentListener {
    final LoadingActivity activity;

    OrderSubmitListener(LoadingActivity owner, LoadingActivity activity) {
        this.activity = activity;
    }

    public void onResponse(XmlParser reply) {
        if (!"0000".equals(reply.get("respCode"))) {
            activity.showMessage(reply.get("respDesc"));
            return;
        }
        activity.startActivity(new Intent(activity, IndexActivity.class));
    }

    public void onError(String message) {
        if (activity.payRetryCount < 5) {
            LoadingActivity.retryPay(activity);
        } else {
            activity.showMessage(message);
        }
    }
}
