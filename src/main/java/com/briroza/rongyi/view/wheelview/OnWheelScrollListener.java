package com.briroza.rongyi.view.wheelview;

/**
 * Told when the user starts and stops scrolling a wheel.
 */
public interface OnWheelScrollListener {
    /**
     * Sent when a drag first moves the wheel by a whole item.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Sent on finger up or cancel, after a started call.
     */
    void onScrollingFinished(WheelView wheel);
}
