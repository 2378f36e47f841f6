/*
 * Creates message dialogs for an activity; each call returns a new MessageDialog that is not yet
 * shown.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.app.Activity;

import com.ralsadex.hyt.unionpay.plugin.ui.dialog.MessageDialog;

public class DialogFactory {
    /** type 1: one button; type 2: confirm and cancel. */
    public static MessageDialog createMessageDialog(Activity activity, int type, String okText, String cancelText, String msg) {
        return new MessageDialog(activity, type, okText, cancelText, msg);
    }
}
