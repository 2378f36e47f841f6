package com.ralsadex.hyt.unionpay.plugin.ui.view;

import android.app.Activity;
import android.widget.ViewFlipper;

/** Fast pay, step 1: pay from the saved user's account with its password. */
public class FastPayStepView extends StepView {
    public FastPayStepView(Activity activity, ViewFlipper flipper) {
        super(activity, flipper, 20, "快捷支付", new String[]{"userName", "password"}, new String[]{"用户名", "密码"});
    }

    /** Without an account given, the saved user name ("SP"/"USER_NAME"). */
    @Override
    public void init(String account) {
        // An account that is given wins, even an empty one. With no saved name, the input starts
        // empty.
        super.init(account != null ? account : activity.getSharedPreferences("SP", 0).getString("USER_NAME", ""));
    }
}
