/*
 * On touch, makes zipEdit focusable, also in touch mode, gives it focus and asks the input method
 * to show the keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

class UserVerificationMyAccountFocusListener implements OnTouchListener {

	final UserVerificationMyAccountActivity activity;

	UserVerificationMyAccountFocusListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focusability is set first because requestFocus has no effect on a view that cannot take
		// focus.
		activity.zipEdit.setFocusable(true);
		activity.zipEdit.setFocusableInTouchMode(true);
		activity.zipEdit.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				activity.zipEdit, 0);
		// Returning false leaves the touch for normal handling by the touched view.
		return false;
	}
}
