/*
 * Touch listener that makes its EditText focusable, focuses it, sets the caret at the end of the
 * current text and asks for the soft keyboard. The touch is not consumed, because the listener
 * returns false.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;
	private final EditText editText;

	FocusTouchListener(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		this.editText.setFocusable(true);
		this.editText.setFocusableInTouchMode(true);
		this.editText.requestFocus();
		// Selection at the text length places the caret after any existing input, so new typing is
		// appended.
		this.editText.setSelection(this.editText.getText().length());
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(this.editText, 0);
		return false;
	}
}
