/*
 * On a touch, makes usernameInput focusable, focuses it with the cursor at the end of its text,
 * and asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegisterOneFirstInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterOneActivity activity;

	RegisterOneFirstInputTouchListener(RegisterOneActivity registeronefifthactivity) {
		activity = registeronefifthactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.usernameInput.setFocusable(true);
		activity.usernameInput.setFocusableInTouchMode(true);
		activity.usernameInput.requestFocus();
		activity.usernameInput.setSelection(activity.usernameInput.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.usernameInput, 0);
		// Returning false leaves the touch unconsumed, so the field still handles it itself.
		return false;
	}
}
