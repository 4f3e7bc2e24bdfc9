package com.briroza.rongyi.event;

/**
 * 订单支付成功（id 为订单 id）
 */
public class PayEvent {
    private String id;

    public PayEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
