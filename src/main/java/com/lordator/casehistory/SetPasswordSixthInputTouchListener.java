/*
 * On a touch, makes phoneEdit focusable, focuses it with the cursor at the end of its text, and
 * asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordSixthInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordSixthInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.phoneEdit.setFocusable(true);
		activity.phoneEdit.setFocusableInTouchMode(true);
		activity.phoneEdit.requestFocus();
		activity.phoneEdit.setSelection(activity.phoneEdit
				.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.phoneEdit, 0);
		// Returning false leaves the touch unconsumed, so the phone field still handles it itself.
		return false;
	}
}
