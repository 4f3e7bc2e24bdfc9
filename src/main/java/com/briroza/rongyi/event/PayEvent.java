package com.briroza.rongyi.event;

/**
 * Posted when an order has been paid; carries the order's id.
 */
public class PayEvent {
    private String id;

    /**
     * The order id is kept as given. Null is not checked.
     */
    public PayEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
