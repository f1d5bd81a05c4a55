/*
 * Back button for Select_Yao_Activity. It finishes without setting a result, then calls
 * Util.activityExit with the activity.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class SelectYaoBackListener implements View.OnClickListener {

    final Select_Yao_Activity activity;

    SelectYaoBackListener(Select_Yao_Activity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
		activity.finish();
		Util.activityExit(activity);
	}
	
}
