/*
 * Text watcher that posts message 4 to the activity's updateHandler after each edit that leaves
 * non-blank text in its EditText. Empty text, or text made only of spaces, sends nothing. The
 * before-change and on-change callbacks do nothing.
 */
package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class NotEmptyTextWatcher implements TextWatcher {
	final CaseHistoryThreeInfoAddActivity activity;
	private final EditText editText;

	NotEmptyTextWatcher(CaseHistoryThreeInfoAddActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The trim makes input such as "   " count as blank, so no message is posted for it.
		if (this.editText.getText() != null && !"".equals(this.editText.getText()) && this.editText.getText().toString().trim().length() > 0) {
			this.activity.updateHandler.sendEmptyMessage(4);
		}

	}
}
