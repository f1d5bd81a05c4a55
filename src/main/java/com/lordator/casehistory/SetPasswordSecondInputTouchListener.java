/*
 * On a touch, makes emailEdit focusable, focuses it with the cursor at the end of its text, and
 * asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordSecondInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordSecondInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.emailEdit.setFocusable(true);
		activity.emailEdit.setFocusableInTouchMode(true);
		activity.emailEdit.requestFocus();
		activity.emailEdit.setSelection(activity.emailEdit.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.emailEdit, 0);
		// Returning false leaves the touch unconsumed, so the email field still handles it itself.
		return false;
	}
}
