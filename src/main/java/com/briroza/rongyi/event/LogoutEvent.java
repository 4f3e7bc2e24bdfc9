package com.briroza.rongyi.event;

/**
 * 退出登录
 */
public class LogoutEvent {
}
