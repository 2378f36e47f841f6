/*
 * Holds a status code, a description and a money amount, with a toString listing all three.
 */
package com.drararo.game.sdk;

public final class PaymentCallbackInfo {

    public int statusCode;

    public String desc;

    public int money;

    @Override
    public final String toString() {
        return "PaymentCallbackInfo [statusCode=" + statusCode + ", desc="
                + desc + ", money=" + money + "]";
    }

}
