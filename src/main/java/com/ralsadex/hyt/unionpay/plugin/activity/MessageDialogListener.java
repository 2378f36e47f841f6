package com.ralsadex.hyt.unionpay.plugin.activity;

import android.view.View;

/** Confirming a message on the loading screen leaves it, as the back key does. */
class MessageDialogListener implements View.OnClickListener {
    final LoadingActivity activity;

    MessageDialogListener(LoadingActivity activity) {
        this.activity = activity;
    }

    /**
     * MessageDialog has already dismissed itself, so back reaches the activity and not the dialog.
     */
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
