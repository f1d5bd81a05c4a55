package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

@SuppressWarnings("deprecation")
class HomeBroadcastReceiver extends BroadcastReceiver {
	final HomeActivity activity;
	HomeBroadcastReceiver(HomeActivity a1){
		this.activity=a1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals("home_case_history")) {
			activity.tabHost.setCurrentTabByTag("first");
			activity.highlightRadio(activity.firstRadio);
			activity.tabGroup.setVisibility(View.VISIBLE);
			activity.homeContentLayout.setVisibility(View.VISIBLE);
		} else if (action.equals("home_case_history_two")) {

			activity.tabHost.setCurrentTabByTag("second");
			activity.highlightRadio(activity.secondRadio);
			activity.tabGroup.setVisibility(View.VISIBLE);
			activity.homeContentLayout.setVisibility(View.GONE);
		} else if (action.equals("home_case_history_verification")) {

			// syncEnabled is true while the flipper is open. This branch closes it and its popup.
			if (HomeActivity.syncEnabled) {
				activity.dismissPopupWindow();
				activity.flipper.close();
				HomeActivity.syncEnabled = false;
			} else {
				// The popup is shown only when hasNewData and visible are both false.
				if ("true".equals("true") && !Util.hasNewData &&!HomeActivity.visible) {
					activity.showPopupWindow();
				}
				activity.flipper.open();
				HomeActivity.syncEnabled = true;
			}
		} 
	}
}
