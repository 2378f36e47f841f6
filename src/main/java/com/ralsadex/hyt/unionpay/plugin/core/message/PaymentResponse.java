/*
 * Collects the result fields through its setters and turns them into an upomp message with
 * XmlParser.toXml.
 */
package com.ralsadex.hyt.unionpay.plugin.core.message;

import com.ralsadex.hyt.unionpay.plugin.core.xml.XmlParser;

/** The result handed back to the merchant's activity (the "xml" extra). */
public class PaymentResponse {
    private String application;
    private String merchantId;
    private String orderId;
    private String orderTime;
    private String respCode;
    private String respDesc;

    public void setApplication(String application) { this.application = application; }
    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setOrderTime(String orderTime) { this.orderTime = orderTime; }
    public void setRespCode(String respCode) { this.respCode = respCode; }
    public void setRespDesc(String respDesc) { this.respDesc = respDesc; }

    /**
     * Serialises its argument, not this object, so r must be the instance whose fields were set.
     * The application value becomes the root's attribute, and orderId and orderTime are written as
     * merchantOrderId and merchantOrderTime. Any field left unset is written as an empty element.
     */
    public String toXml(PaymentResponse r) {
        return XmlParser.toXml(r.application, "merchantId", r.merchantId, "merchantOrderId", r.orderId,
                "merchantOrderTime", r.orderTime, "respCode", r.respCode, "respDesc", r.respDesc);
    }
}
