/*
 * On message 1, builds a new drug-list adapter from the activity's items. For any message, it then
 * sets the activity's current adapter on the list view.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class EmergencyMedicineHandler extends Handler {
	final EmergencyMedicineActivity activity;

	EmergencyMedicineHandler(EmergencyMedicineActivity paramEmergencyMedicineActivity) {
		activity = paramEmergencyMedicineActivity;
	}
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1)
			activity.adapter = activity.new DrugListAdapter(activity, activity.getDrugItems());
		// This runs for every message code; for codes other than 1 it rebinds the existing
		// adapter.
		activity.listView.setAdapter(activity.adapter);
		super.handleMessage(paramMessage);
	}
}
