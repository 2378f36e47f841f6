package com.drararo.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's wait dialogs and the charge notice.
 */
public final class LoadingDialogs {

	/** Shows a spinner with a message at once. */
	public static Dialog createWaitDialog(Context context, String message, boolean cancelable) {
		Dialog dialog = createDialog(context, message, cancelable);
		dialog.show();
		return dialog;
	}

	public static Dialog show(Activity activity, String message, boolean cancelable) {
		return createWaitDialog(activity, message, cancelable);
	}

	/** A wait dialog not yet shown. */
	public static Dialog createDialog(Activity activity) {
		return createDialog(activity, "请稍等...", true);
	}

	/** Shows the notice that a charge is being processed. */
	public static void show(Activity activity) {
		new ChargingDialog(activity).show();
	}

	private static Dialog createDialog(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
