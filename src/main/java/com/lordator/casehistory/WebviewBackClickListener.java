/*
 * Back button on the web view screen: finishes the activity and then calls Util.activityExit with
 * it.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class WebviewBackClickListener implements View.OnClickListener {
	final HealthWebviewActivity activity;
	WebviewBackClickListener(HealthWebviewActivity a1){
		activity=a1;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Util.activityExit(activity);
	}
  
}
