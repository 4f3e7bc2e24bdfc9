/*
 * Every value is a String, amount included, so the amount is written as a JSON string rather than
 * a number.
 */
package com.briroza.rongyi.bean;

/**
 * GETCHARGE request body, written by fastjson through the getters (keys orderID, orderType,
 * channel, clientIp, amount).
 */
public class ChargeParam {
    /**
     * fastjson takes the key from getOrderID, which gives "orderID" with a capital ID; renaming
     * the getter would change the JSON key.
     */
    private String orderID;
    private String orderType;
    private String channel;
    private String clientIp;
    private String amount;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
