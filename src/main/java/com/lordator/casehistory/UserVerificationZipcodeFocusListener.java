/*
 * On touch, makes idCardEdit focusable, also in touch mode, gives it focus and asks the input
 * method to show the keyboard for that field.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

class UserVerificationZipcodeFocusListener implements OnTouchListener {

	final UserVerificationMyAccountActivity activity;

	UserVerificationZipcodeFocusListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Focusability must come first, because requestFocus does nothing on a view that cannot
		// take focus.
		activity.idCardEdit.setFocusable(true);
		activity.idCardEdit.setFocusableInTouchMode(true);
		activity.idCardEdit.requestFocus();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				activity.idCardEdit, 0);
		// Returning false leaves the touch unconsumed, so the touched view still gets its normal
		// handling.
		return false;
	}
}
