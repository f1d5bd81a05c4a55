/*
 * Click handler on the main screen that starts RemindAddActivity, then passes the activity to
 * Util.activitySkip once the launch has been requested.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

class MainRemindAddClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainRemindAddClickListener(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, RemindAddActivity.class);
		activity.startActivity(intent);
		Util.activitySkip(activity);
	}
}
