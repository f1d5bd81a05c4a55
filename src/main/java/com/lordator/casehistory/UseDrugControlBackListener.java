/*
 * Closes the drug control screen on click by finishing the activity; no result is set here.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

class UseDrugControlBackListener implements OnClickListener {
	
	final UseDrugControlActivity activity;
	
	UseDrugControlBackListener(UseDrugControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
