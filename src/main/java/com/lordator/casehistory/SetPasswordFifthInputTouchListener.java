/*
 * On a touch, makes nicknameEdit focusable, moves focus to it with the cursor at the end of its
 * text, and asks the input method to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordFifthInputTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	SetPasswordFifthInputTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.nicknameEdit.setFocusable(true);
		activity.nicknameEdit.setFocusableInTouchMode(true);
		activity.nicknameEdit.requestFocus();
		activity.nicknameEdit.setSelection(activity.nicknameEdit
				.getText().length());
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.nicknameEdit,
						0);
		// Returning false leaves the touch unconsumed, so the nickname field still handles it
		// itself.
		return false;
	}
}
