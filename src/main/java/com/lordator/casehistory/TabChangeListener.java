/*
 * Passes every tab change to the activity's updateTabStyles without looking at which tab id was
 * chosen.
 */
package com.lordator.casehistory;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
final CaseHistoryThreeInfoActivity activity;

TabChangeListener(CaseHistoryThreeInfoActivity activity) {
	super();
	this.activity = activity;
}

@Override
public void onTabChanged(String tabId) {
	
	   activity.updateTabStyles();
	}
}
