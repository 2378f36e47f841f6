/*
 * Handles the reply to the order query. On respCode "0000" it stores payData on the shared PayInfo
 * from PayState and only then starts the order submit with that PayInfo, so the submit sees the
 * data; any other code shows respDesc. On failure, it retries through retryConnect while
 * connectRetryCount is below 5, then shows the message.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

import com.ralsadex.hyt.unionpay.plugin.core.PayInfo;
import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;
import com.ralsadex.hyt.unionpay.plugin.notice.PayState;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentListener;

/** The order query: keeps the pay data and submits the order; a network failure is retried. */
class PaymentCheckListener implements PaymentListener {
    final LoadingActivity activity;

    PaymentCheckListener(LoadingActivity owner, LoadingActivity activity) {
        this.activity = activity;
    }

    public void onResponse(XmlParser reply) {
        if (!"0000".equals(reply.get("respCode"))) {
            activity.showMessage(reply.get("respDesc"));
            return;
        }
        PayInfo info = PayState.getInstance().getPayInfo();
        info.setPayData(reply.get("payData"));
        LoadingActivity.startOrderSubmit(activity, info);
    }

    public void onError(String message) {
        if (activity.connectRetryCount < 5) {
            LoadingActivity.retryConnect(activity);
        } else {
            activity.showMessage(message);
        }
    }
}
