/*
 * Closes Select_Time_Activity without setting a result, then passes it to Util.activityExit.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class SelectTimeConfirmListener implements View.OnClickListener {

    final Select_Time_Activity activity;

    SelectTimeConfirmListener(Select_Time_Activity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
		activity.finish();
		Util.activityExit(activity);
	}
	
}
