/*
 * Adds nothing: every reply is handled exactly as OrderSubmitListener handles it.
 */
package com.ralsadex.hyt.unionpay.plugin.activity;

/** A retried order submit. */
class PayRetryListener extends OrderSubmitListener {
    PayRetryListener(LoadingActivity owner, LoadingActivity activity) {
        super(owner, activity);
    }
}
