/*
 * Click handler that finishes the emergency medicine screen and then hands it to
 * Util.activityExit. It sets no result, so the caller receives the default cancelled result.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class EmergencyMedicineCloseListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	EmergencyMedicineCloseListener(EmergencyMedicineActivity paramEmergencyMedicineActivity) {
		activity = paramEmergencyMedicineActivity;
	}
	public void onClick(View paramView) {
		activity.finish();
		Util.activityExit(activity);
	}
}
