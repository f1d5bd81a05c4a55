/*
 * Opens AddMedicineActivity for a result on click, using request code 100, so the answer comes
 * back to the drug control activity's onActivityResult with that code.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UseDrugControlAddClickListener implements OnClickListener {
	
	final UseDrugControlActivity activity;
	
	UseDrugControlAddClickListener(UseDrugControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddMedicineActivity.class);
		activity.startActivityForResult(intent, 100);
	}
}
