package com.briroza.rongyi.event;

/**
 * 注册成功回调
 */
public class RegisterEvent {
}
