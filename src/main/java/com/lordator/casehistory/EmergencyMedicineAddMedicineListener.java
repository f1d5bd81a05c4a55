/*
 * Click handler that opens the medicine-adding screen from the emergency medicine screen, using
 * request code 100 so the reply can be recognised.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

class EmergencyMedicineAddMedicineListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	EmergencyMedicineAddMedicineListener(EmergencyMedicineActivity paramEmergencyMedicineActivity) {
		activity = paramEmergencyMedicineActivity;
	}
	public void onClick(View paramView) {
		activity.startActivityForResult(new Intent(activity, AddMedicineActivity.class), 100);
	}
}
