package com.drararo.game.util;

import android.app.Dialog;

/**
 * Holds the wait dialog of a charge under way (the quick-pay check and the SMS sending).
 */
public final class ChargeManager {

	/** Set by ChargeActivity when it shows the dialog; null when none is up. */
	public static Dialog chargeDialog;

	public static void dismissChargeDialog() {
		if (chargeDialog != null && chargeDialog.isShowing())
			chargeDialog.dismiss();
		chargeDialog = null;
	}

	/** The charge goes ahead under this dialog: from now on it stays up until the result comes. */
	public static void markDialogFinishing() {
		if (chargeDialog != null)
			chargeDialog.setCancelable(false);
	}
}
