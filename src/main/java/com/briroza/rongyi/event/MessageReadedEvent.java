/*
 * Wraps a single int position, fixed at construction, with no range check.
 */
package com.briroza.rongyi.event;

/**
 * 系统消息已读
 */
public class MessageReadedEvent {
    private int position;

    public MessageReadedEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
