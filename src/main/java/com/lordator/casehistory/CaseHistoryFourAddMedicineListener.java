/*
 * Click handler that opens the medicine-adding screen from the treatment screen and waits for that
 * screen's reply.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

class CaseHistoryFourAddMedicineListener implements View.OnClickListener {
	final CaseHistryFourAddTreatActivity activity;

	CaseHistoryFourAddMedicineListener(CaseHistryFourAddTreatActivity paramCaseHistryFourAddTreatActivity) {
		activity = paramCaseHistryFourAddTreatActivity;
	}
	public void onClick(View paramView) {
		// Request code 100 comes back to this activity's onActivityResult, so it can tell this
		// reply apart from other results.
		activity.startActivityForResult(new Intent(activity, AddMedicineActivity.class), 100);
	}
}
