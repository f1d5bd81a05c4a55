/*
 * Touch listener that makes its EditText focusable, gives it focus and asks the input method
 * manager to show the soft keyboard for it. It leaves the caret where it was. Returning false lets
 * the EditText still handle the touch itself.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusOnlyTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;
	private final EditText editText;

	FocusOnlyTouchListener(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.editText.setFocusable(true);
		this.editText.setFocusableInTouchMode(true);
		this.editText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(this.editText, 0);
		return false;
	}
}
