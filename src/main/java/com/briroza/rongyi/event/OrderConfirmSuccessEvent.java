/*
 * Immutable event that carries one order id from its poster to its subscribers.
 */
package com.briroza.rongyi.event;

/**
 * 处方订单确认成功（id 为订单 id）
 */
public class OrderConfirmSuccessEvent {
    private String id;

    public OrderConfirmSuccessEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
