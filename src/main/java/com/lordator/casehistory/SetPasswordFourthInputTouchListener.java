/*
 * On a touch, makes nameEdit focusable, focuses it with the cursor placed after its text, and asks
 * the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordFourthInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordFourthInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.nameEdit.setFocusable(true);
		activity.nameEdit.setFocusableInTouchMode(true);
		activity.nameEdit.requestFocus();
		activity.nameEdit.setSelection(activity.nameEdit
				.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.nameEdit, 0);
		// Returning false leaves the touch unconsumed, so the name field still handles it.
		return false;
	}
}
