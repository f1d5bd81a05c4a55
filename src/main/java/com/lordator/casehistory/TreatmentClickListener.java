/*
 * Opens CaseHistryFourAddTreatActivity with the current text of drugEd in the "yao" extra and
 * waits for a result under request code 8. The activity's result handling must use that code to
 * pick up the returned value.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

class TreatmentClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoAddActivity activity;

	TreatmentClickListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, CaseHistryFourAddTreatActivity.class);
		intent.putExtra("yao", this.activity.drugEd.getText().toString());
		this.activity.startActivityForResult(intent, 8);
	}
}
