/*
 * Adds nothing: replies and failures get PaymentCheckListener's handling, including its five-try
 * limit.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

/** A retried order query. */
class ConnectRetryListener extends PaymentCheckListener {
    ConnectRetryListener(LoadingActivity owner, LoadingActivity activity) {
        super(owner, activity);
    }
}
