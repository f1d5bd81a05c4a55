/*
 * Confirm button of the logout dialog: it opens LoginActivity, sets BaseActivity.busy, commits
 * "false" under "login24" in the login preferences, empties the chart pager, unregisters the chart
 * data receiver and finishes the main activity.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
		final MainActivity activity;
		LogoutConfirmListener(MainActivity a1){
			activity = a1;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
			BaseActivity.busy=true;
			activity.loginEditor.putString("login24", "false");
			activity.loginEditor.commit();
			activity.chartHelper.viewPager.removeAllViews();
			// unregisterReceiver throws when the receiver is not registered; that exception is
			// swallowed so finish still runs.
			try {
				activity.unregisterReceiver(activity.chartHelper.dataReceiver);
			} catch (Exception e) {
				
			}
			activity.finish();
		}
	}
