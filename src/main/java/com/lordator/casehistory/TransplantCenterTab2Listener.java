/*
 * Switches the transplant center screen to tab "2", but only when tab "1" is active. It recolors
 * the two tab buttons, empties the hospital groups, refreshes the adapter and then calls
 * startBaiduLocation.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

class TransplantCenterTab2Listener implements OnClickListener {

	final TransplantCenterActivity activity;

	TransplantCenterTab2Listener(TransplantCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tabType == "1") {
			activity.book1Button.setTextColor(activity.getResources().getColor(R.color.gray));
			activity.book2Button.setTextColor(activity.getResources().getColor(R.color.scarlet));

			activity.tabType = "2";
			// The groups are cleared before the location step, so the list is empty until new
			// results are parsed.
			activity.groups.clear();
			activity.adapter.notifyDataSetChanged();

			activity.startBaiduLocation();
		}
	}
}
