package com.briroza.rongyi.event;

/**
 * 接收到消息
 */
public class MessageReceivedEvent {
}
