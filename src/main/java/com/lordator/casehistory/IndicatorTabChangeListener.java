/*
 * Keeps one tab indicator visible. On each tab change it walks every tab in the host and shows
 * only the indicator whose index, written as a string, equals the new tab id.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.TabHost;

class IndicatorTabChangeListener implements TabHost.OnTabChangeListener {
	private final TabHost host;
	final CaseHistoryThreeInfoActivity activity;

	IndicatorTabChangeListener(CaseHistoryThreeInfoActivity activity,
			TabHost host) {
		super();
		this.activity = activity;
		this.host = host;
	}

	@Override
	public void onTabChanged(String tabId) {

		// Tab ids are their indexes; show the indicator only under the selected one
		int childCount = host.getTabWidget().getChildCount();
		for (int i = 0; i < childCount; i++) {

			View indicatorView = host.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_indictor);

			if (tabId.equals(i + "")) {
				// Hidden rather than gone, so the tabs keep their size and position when the
				// selection moves.
				indicatorView.setVisibility(View.VISIBLE);
			} else {
				indicatorView.setVisibility(View.INVISIBLE);
			}
		}

	}
}
