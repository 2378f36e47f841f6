package com.ralsadex.hyt.unionpay.plugin.notice;

import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;

/** Gets a {@link PaymentTask}'s outcome on the UI thread. */
public interface PaymentListener {
    /**
     * This gets every well-formed reply, whatever its respCode.
     */
    void onResponse(XmlParser reply);

    void onError(String message);
}
