/*
 * Callback reporting that a wheel's selected index moved from oldValue to newValue.
 */
package com.lordator.xshmha.view;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
