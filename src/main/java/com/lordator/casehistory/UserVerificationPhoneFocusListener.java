/*
 * On touch, makes nameEdit focusable, also in touch mode, moves focus to it and asks the input
 * method to show the soft keyboard for that field.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

class UserVerificationPhoneFocusListener implements OnTouchListener {

	final UserVerificationMyAccountActivity activity;

	UserVerificationPhoneFocusListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both focusable flags come before requestFocus, which does nothing on a view that cannot
		// take focus.
		activity.nameEdit.setFocusable(true);
		activity.nameEdit.setFocusableInTouchMode(true);
		activity.nameEdit.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				activity.nameEdit, 0);
		// The event is not consumed, so the touched view handles it as usual.
		return false;
	}
}
