package com.briroza.rongyi.event;

/**
 * 用药登记
 */
public class DrugRegisterEvent {
}
