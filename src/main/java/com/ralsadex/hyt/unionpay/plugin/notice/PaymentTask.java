/*
 * Builds one XML request and posts it on a new worker thread, then hands the parsed reply or an
 * error text to the listener on the activity's UI thread. queryOrder, submitOrder and payOrder
 * only set the body; nothing goes out until send runs, directly through getRequest or inside
 * sendQuery. payOrder and sendQuery read the order from PayState, which must hold a PayInfo by
 * then. The server address comes from serverUrl and the timeout from ConfigManager.
 */
package com.ralsadex.hyt.unionpay.plugin.notice;

import android.app.Activity;

import com.ralsadex.hyt.unionpay.plugin.core.ConfigManager;
import com.ralsadex.hyt.unionpay.plugin.core.PayInfo;
import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One request to the payment server: XML posted, XML answered, the outcome handed to the listener on the UI thread. */
public class PaymentTask {
    /** The payment server. The system property "unionpay.server" points it elsewhere. */
    public static String serverUrl = System.getProperty("unionpay.server", "http://upomp.bank.example/gateway");

    private final Activity activity;
    private final PaymentListener listener;
    /**
     * Each task owns a single request, and each builder call replaces its body, so only the last
     * one set is sent.
     */
    private final Request request = new Request();

    public PaymentTask(Activity activity, PaymentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Opens a payment for the merchant; the answer carries the pay data. */
    public void queryOrder(String merchantId) {
        request.xml = XmlParser.toXml("QueryOrder.Req", "merchantId", merchantId);
    }

    /** Hands the merchant's order to the server. */
    public void submitOrder(String payData, String merchantId, String orderId, String orderTime, String sign) {
        request.xml = XmlParser.toXml("SubmitOrder.Req", "payData", payData, "merchantId", merchantId,
                "merchantOrderId", orderId, "merchantOrderTime", orderTime, "sign", sign);
    }

    /** Pays the order in progress with the given name/value pairs (card or account). */
    public void payOrder(String... fields) {
        PayInfo info = PayState.getInstance().getPayInfo();
        // The four fixed name/value pairs fill the first 8 slots and the caller's pairs follow;
        // fields {"cardNo", "6222"} gives a 10-slot array.
        String[] all = new String[8 + fields.length];
        String[] order = {"payData", info.getPayData(), "merchantId", info.getMerchantId(),
                "merchantOrderId", info.getOrderId(), "merchantOrderTime", info.getOrderTime()};
        System.arraycopy(order, 0, all, 0, 8);
        System.arraycopy(fields, 0, all, 8, fields.length);
        request.xml = XmlParser.toXml("Pay.Req", all);
    }

    /** Sends again, for the order in progress: "1" the order query, "2" the order submit. */
    public void sendQuery(String type) {
        PayInfo info = PayState.getInstance().getPayInfo();
        // Any type other than "1", null included, takes the submit branch.
        if ("1".equals(type)) {
            queryOrder(info.getMerchantId());
        } else {
            submitOrder(info.getPayData(), info.getMerchantId(), info.getOrderId(), info.getOrderTime(), info.getSign());
        }
        request.send();
    }

    public Request getRequest() {
        return request;
    }

    public class Request implements Runnable {
        private String xml;
        private Thread worker;

        /**
         * Each call starts a new thread running run and keeps it, so a caller can reach it through
         * getWorkerThread to interrupt it.
         */
        public Request send() {
            worker = new Thread(this);
            worker.start();
            return this;
        }

        public Thread getWorkerThread() {
            return worker;
        }

        public void run() {
            XmlParser reply = null;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(serverUrl).openConnection();
                // The same value bounds both connecting and reading; HttpURLConnection takes 0 as
                // no limit.
                int timeout = ConfigManager.getInstance().getServerTimeout();
                c.setConnectTimeout(timeout);
                c.setReadTimeout(timeout);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                // The body is encoded as UTF-8 to match the charset declared in the header.
                out.write(xml.getBytes("UTF-8"));
                out.close();
                InputStream in = c.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read gives -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
                reply = new XmlParser();
                reply.parse(body.toString("UTF-8"), reply);
            } catch (Exception e) {
                reply = null;
            }
            // An interrupted worker delivers nothing, so a cancelled request reaches neither
            // onResponse nor onError.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // A final copy is needed for the anonymous Runnable to capture it.
            final XmlParser result = reply;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (result != null) {
                        listener.onResponse(result);
                    } else {
                        // The same fixed message is shown for every kind of failure.
                        listener.onError("网络连接失败，请重试。");
                    }
                }
            });
        }
    }
}
