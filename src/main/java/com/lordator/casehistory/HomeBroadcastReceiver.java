/*
 * Broadcast receiver on the main tab screen that reacts to three action strings. Two of them
 * switch to tab "0" or "1", highlight that tab and show the tab bar, and the header content is
 * visible only for tab "0". The third toggles the side menu, and BaseActivity.syncEnabled follows
 * it: true when the menu opens, false when it closes.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

@SuppressWarnings("deprecation")
class HomeBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;
	HomeBroadcastReceiver(MainActivity a1){
		this.activity=a1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// An action matching none of the three strings changes nothing.
		String action = intent.getAction();
		if (action.equals("home_case_history")) {
			activity.tabHost.setCurrentTabByTag("0");
			activity.highlightTab(0);
			activity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
			activity.headerContent.setVisibility(View.VISIBLE);
		} else if (action.equals("home_case_history_two")) {

			activity.tabHost.setCurrentTabByTag("1");
			activity.highlightTab(1);
			activity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
			activity.headerContent.setVisibility(View.GONE);
		} else if (action.equals("home_case_history_verification")) {

			// An open side menu is closed, a closed one is opened.
			if (!activity.slideMenu.isClosed()) {
				activity.slideMenu.close();
				BaseActivity.syncEnabled = false;
			} else {
				// (the tab shell has no popup window beside its menu)
				activity.slideMenu.open();
				BaseActivity.syncEnabled = true;
			}
		} 
	}
}
