/*
 * Callback that WheelView.setCurrentItem calls with the previous and the new index.
 */
package com.braletia.app.activity.base.widget;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangeListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
