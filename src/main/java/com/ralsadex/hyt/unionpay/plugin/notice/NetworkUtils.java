/*
 * Answers two questions before a payment starts: whether and how the device is online, and whether
 * now falls in the configured no-trade window. Both methods are static and keep no state; the
 * window string comes from ConfigManager on each call.
 */
package com.ralsadex.hyt.unionpay.plugin.notice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Time;

import com.ralsadex.hyt.unionpay.plugin.core.ConfigManager;

/** The network and the trading hours. */
public class NetworkUtils {
    public static final int NETWORK_CONNECTED = 1;
    public static final int NETWORK_CMWAP = 2;

    /** 0 without a connected network. */
    public static int getNetworkType(Context context) {
        // The result is 0 whenever there is no active network or it is not connected, so callers
        // can test for 0 before anything else.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only a mobile connection whose extra info reads cmwap, in any letter case, counts as
        // CMWAP; Wi-Fi and other APNs give NETWORK_CONNECTED.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE && "cmwap".equalsIgnoreCase(info.getExtraInfo())) {
            return NETWORK_CMWAP;
        }
        return NETWORK_CONNECTED;
    }

    public static String getNoTradeTime() {
        return ConfigManager.getInstance().getNoTradeTime();
    }

    /** Whether the time now (Beijing time) lies in the config's "HHMM-HHMM" window. */
    public static boolean isNoTradeTime() {
        String window = getNoTradeTime();
        if (window == null) {
            return false;
        }
        String[] ends = window.split("-");
        int from = Integer.parseInt(ends[0].trim());
        int to = Integer.parseInt(ends[1].trim());
        Time t = new Time("Asia/Shanghai");
        t.setToNow();
        // The time becomes an HHMM number, e.g. 23:30 is 2330, so it compares directly with the
        // window's ends.
        int now = t.hour * 100 + t.minute;
        // When from is greater than to, the window crosses midnight: with "2300-0600", 2330 and
        // 0559 are in it but 1200 is not. The start is inclusive and the end exclusive.
        return from <= to ? now >= from && now < to : now >= from || now < to;
    }
}
