/*
 * On a touch, makes postcodeEdit focusable, focuses it with the cursor at the end of its text, and
 * asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordFirstInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordFirstInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.postcodeEdit.setFocusable(true);
		activity.postcodeEdit.setFocusableInTouchMode(true);
		activity.postcodeEdit.requestFocus();
		activity.postcodeEdit.setSelection(activity.postcodeEdit.getText()
				.length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.postcodeEdit, 0);
		// Returning false leaves the touch unconsumed, so the postcode field still handles it
		// itself.
		return false;
	}
}
