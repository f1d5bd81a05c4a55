package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CaseHistoryFourConfirmListener implements View.OnClickListener {
	final CaseHistryFourAddTreatActivity activity;

	CaseHistoryFourConfirmListener(CaseHistryFourAddTreatActivity paramCaseHistryFourAddTreatActivity) {
		activity = paramCaseHistryFourAddTreatActivity;
	}
	/**
	 * Returns RESULT_OK with the selected drug name under "add", or an empty string when
	 * nothing is selected.
	 */
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		if (CaseHistryFourAddTreatActivity.selectedIndex == -1)
			localIntent.putExtra("add", "");
		else
			localIntent.putExtra("add", activity.drugNames.get(CaseHistryFourAddTreatActivity.selectedIndex));
		activity.setResult(Activity.RESULT_OK, localIntent);
		activity.finish();
	}
}
