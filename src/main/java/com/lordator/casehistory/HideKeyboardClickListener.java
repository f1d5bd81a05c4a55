/*
 * Click listener that passes the clicked view to Util.dismissViewDialog and does nothing else.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class HideKeyboardClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HideKeyboardClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Util.dismissViewDialog(view);
	}
}
