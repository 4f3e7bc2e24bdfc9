package com.briroza.rongyi.event;

/**
 * 状态更新
 */
public class UpdateOrderListEvent {
}
