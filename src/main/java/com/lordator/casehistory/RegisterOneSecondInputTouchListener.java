/*
 * On a touch, makes passwordInput focusable, focuses it with the cursor after its last character,
 * and asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterOneSecondInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterOneActivity activity;

	RegisterOneSecondInputTouchListener(RegisterOneActivity registeronefifthactivity) {
		activity = registeronefifthactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.passwordInput.setFocusable(true);
		activity.passwordInput.setFocusableInTouchMode(true);
		activity.passwordInput.requestFocus();
		activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.passwordInput, 0);
		// Returning false leaves the touch unconsumed, so the password field still handles it
		// itself.
		return false;
	}
}
