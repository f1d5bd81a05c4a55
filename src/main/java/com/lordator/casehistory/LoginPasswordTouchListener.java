/*
 * On any touch of the password field, makes it focusable, focuses it, puts the cursor after its
 * last character and asks the input method to show the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class LoginPasswordTouchListener implements View.OnTouchListener {
	final LoginActivity activity;

	LoginPasswordTouchListener(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.passwordEdit.setFocusable(true);
		activity.passwordEdit.setFocusableInTouchMode(true);
		activity.passwordEdit.requestFocus();
		activity.passwordEdit.setSelection(activity.passwordEdit
				.getText().length());
		InputMethodManager inputmethodmanager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmethodmanager.showSoftInput(activity.passwordEdit,
				0);
		// Returning false leaves the touch unconsumed, so the EditText still gets its normal touch
		// handling after this.
		return false;

	}
}
