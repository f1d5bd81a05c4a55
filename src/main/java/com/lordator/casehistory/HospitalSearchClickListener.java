/*
 * Opens the HospitalSearch screen for a result under request code 99 and resets the shared
 * Util.isDataChanged flag to false. The activity's result handling has to match code 99 to receive
 * what that screen returns.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

class HospitalSearchClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HospitalSearchClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, HospitalSearch.class);
		this.activity.startActivityForResult(intent, 99);
		Util.isDataChanged = false;
	}
}
