package com.ralsadex.hyt.unionpay.plugin.activity;

/** Confirming the cmwap warning leaves the loading screen: the payment can't go on over cmwap. */
class CmwapWarningListener extends MessageDialogListener {
    /**
     * Confirming runs MessageDialogListener's onClick, which presses back on this loading screen.
     */
    CmwapWarningListener(LoadingActivity activity) {
        super(activity);
    }
}
