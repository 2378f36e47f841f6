/*
 * A plain holder with no checks: every field starts null and is set and read through its own
 * getter and setter. payData is the only field filled from a server reply; PaymentCheckListener
 * sets it after a successful query and before the order submit starts.
 */
package com.ralsadex.hyt.unionpay.plugin.core;

/** The order being paid: the merchant's request, the activity to return to and the server's pay data. */
public class PayInfo {
    private String merchantId;
    private String orderId;
    private String orderTime;
    private String sign;
    private String activityName;
    private String payData;

    public String getMerchantId() { return merchantId; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderTime() { return orderTime; }
    public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getActivityName() { return activityName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public String getPayData() { return payData; }
    public void setPayData(String payData) { this.payData = payData; }
}
