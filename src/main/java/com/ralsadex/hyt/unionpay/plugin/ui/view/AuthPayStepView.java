package com.ralsadex.hyt.unionpay.plugin.ui.view;

import android.app.Activity;
import android.widget.ViewFlipper;

/** Auth pay, step 1: pay with a bank card number. */
public class AuthPayStepView extends StepView {
    public AuthPayStepView(Activity activity, ViewFlipper flipper) {
        // The id is 10, and the card number is sent as cardNo.
        super(activity, flipper, 10, "认证支付", new String[]{"cardNo"}, new String[]{"银行卡号"});
    }
}
