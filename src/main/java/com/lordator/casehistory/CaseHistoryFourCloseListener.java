/*
 * Click handler that closes the treatment screen with finish and sets no result, so the caller
 * receives the default cancelled result.
 */
package com.lordator.casehistory;

import android.view.View;

class CaseHistoryFourCloseListener implements View.OnClickListener {
	final CaseHistryFourAddTreatActivity activity;

	CaseHistoryFourCloseListener(CaseHistryFourAddTreatActivity paramCaseHistryFourAddTreatActivity) {
		activity = paramCaseHistryFourAddTreatActivity;
	}
	public void onClick(View paramView) {
		activity.finish();
	}
}
