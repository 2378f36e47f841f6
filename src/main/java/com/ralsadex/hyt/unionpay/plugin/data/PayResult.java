/*
 * Immutable record of the five strings a payment reply carries: the merchant, the order id and
 * time, and the response code and description. StepManager builds one from the server's XML, and
 * PayState keeps it until the payment is reset.
 */
package com.ralsadex.hyt.unionpay.plugin.data;

/** The payment server's answer to a payment. */
public class PayResult {
    /**
     * Each field is final and set once by the constructor, with no null checks, so any of them can
     * be null if the caller passes null.
     */
    private final String merchantId;
    private final String merchantOrderId;
    private final String merchantOrderTime;
    private final String respCode;
    private final String respDesc;

    public PayResult(String merchantId, String merchantOrderId, String merchantOrderTime, String respCode, String respDesc) {
        this.merchantId = merchantId;
        this.merchantOrderId = merchantOrderId;
        this.merchantOrderTime = merchantOrderTime;
        this.respCode = respCode;
        this.respDesc = respDesc;
    }

    public String getMerchantId() { return merchantId; }
    public String getMerchantOrderId() { return merchantOrderId; }
    public String getMerchantOrderTime() { return merchantOrderTime; }
    public String getRespCode() { return respCode; }
    public String getRespDesc() { return respDesc; }
}
