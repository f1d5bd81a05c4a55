/*
 * On any touch of the username field, makes it focusable, focuses it, puts the cursor after its
 * last character and asks the input method to show the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginUsernameTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginUsernameTouchListener(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.usernameEdit.setFocusable(true);
		activity.usernameEdit.setFocusableInTouchMode(true);
		activity.usernameEdit.requestFocus();
		activity.usernameEdit.setSelection(activity.usernameEdit
				.getText().length());
		InputMethodManager inputmethodmanager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethodmanager.showSoftInput(activity.usernameEdit,
				0);
		// Returning false leaves the touch unconsumed, so the EditText still gets its normal touch
		// handling after this.
		return false;

	}
}
