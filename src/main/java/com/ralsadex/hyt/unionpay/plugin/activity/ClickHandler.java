package com.ralsadex.hyt.unionpay.plugin.activity;

import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.ui.util.ViewManager;

/** The back button: one step back, or on the first step leave the payment unfinished. */
class ClickHandler implements View.OnClickListener {
    ClickHandler(IndexActivity activity) {
    }

    /**
     * ViewManager.back() is false on the first step or when no step exists yet, and then the
     * payment screen closes.
     */
    public void onClick(View v) {
        if (!ViewManager.back()) {
            IndexActivity.finishWithResult();
        }
    }
}
