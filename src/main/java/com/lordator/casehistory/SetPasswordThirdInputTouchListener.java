/*
 * On a touch, makes addressEdit focusable, focuses it with the cursor at the end of its text, and
 * asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordThirdInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordThirdInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.addressEdit.setFocusable(true);
		activity.addressEdit.setFocusableInTouchMode(true);
		activity.addressEdit.requestFocus();
		activity.addressEdit.setSelection(activity.addressEdit.getText()
				.length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.addressEdit, 0);
		// Returning false leaves the touch unconsumed, so the address field still handles it
		// itself.
		return false;
	}
}
