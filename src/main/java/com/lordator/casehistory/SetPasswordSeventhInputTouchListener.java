/*
 * On a touch, makes mobileEdit focusable, focuses it with the cursor at the end of its text, and
 * asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordSeventhInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordSeventhInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.mobileEdit.setFocusable(true);
		activity.mobileEdit.setFocusableInTouchMode(true);
		activity.mobileEdit.requestFocus();
		activity.mobileEdit.setSelection(activity.mobileEdit
				.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.mobileEdit, 0);
		// Returning false leaves the touch unconsumed, so the mobile field still handles it
		// itself.
		return false;
	}
}
