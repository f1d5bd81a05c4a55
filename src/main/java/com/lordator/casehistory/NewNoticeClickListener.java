/*
 * Opens ActivitiesNotifactionsActivity with no extras from any view it is attached to, then calls
 * Util.activitySkip for the home activity.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * A tap on the home "新生会公告" item opens the notices page (ActivitiesNotifactionsActivity), whose
 * links open each notice in WebViewPagerActivity.
 */
class NewNoticeClickListener implements View.OnClickListener {
	/**
	 * Also the Context that starts the new screen.
	 */
	final MainActivity activity;

	NewNoticeClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, ActivitiesNotifactionsActivity.class));
		Util.activitySkip(activity);
	}
}
