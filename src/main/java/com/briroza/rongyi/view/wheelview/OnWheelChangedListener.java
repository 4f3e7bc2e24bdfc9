package com.briroza.rongyi.view.wheelview;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    /**
     * oldValue and newValue are the previous and the new item index.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
