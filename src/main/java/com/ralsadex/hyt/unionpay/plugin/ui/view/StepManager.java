/*
 * Turns a step's pay button into a Pay request and ends the payment with the server's answer. init
 * records the payment screen and makes this the instance that the static pay uses.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.view;

import com.ralsadex.hyt.unionpay.plugin.activity.IndexActivity;
import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;
import com.ralsadex.hyt.unionpay.plugin.data.PayResult;
import com.ralsadex.hyt.unionpay.plugin.notice.PayState;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentListener;
import com.ralsadex.hyt.unionpay.plugin.notice.PaymentTask;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;

/** Sends the payment of the open payment screen's steps and ends the payment with the server's answer. */
public class StepManager implements PaymentListener {
    /**
     * Set only by init; pay fails if no StepManager has been initialised first.
     */
    private static StepManager current;
    private IndexActivity activity;

    public void init(IndexActivity activity) {
        this.activity = activity;
        current = this;
    }

    static void pay(String... fields) {
        // Each press builds a new task whose listener is the current manager, so the answer comes
        // back to onResponse or onError on the UI thread.
        PaymentTask task = new PaymentTask(current.activity, current);
        task.payOrder(fields);
        task.getRequest().send();
    }

    public void onResponse(XmlParser reply) {
        // The reply's fields are copied into PayState before the screen closes, so they are still
        // there when the payment ends.
        PayState.getInstance().setPayResult(new PayResult(reply.getMerchantId(), reply.getOrderId(),
                reply.getOrderTime(), reply.get("respCode"), reply.get("respDesc")));
        IndexActivity.finishWithResult();
    }

    public void onError(String message) {
        // One OK button with no listener, so the dialog only closes and the step stays open for
        // another try.
        DialogFactory.createMessageDialog(activity, 1, "确定", null, message).show();
    }
}
