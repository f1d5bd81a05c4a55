/*
 * Switches the transplant center screen to tab "1", but only when tab "2" is active. It recolors
 * the two tab buttons, empties the hospital groups, refreshes the adapter and then starts
 * queryHospitals.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

class TransplantCenterTab1Listener implements OnClickListener {

	final TransplantCenterActivity activity;

	TransplantCenterTab1Listener(TransplantCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tabType == "2") {
			activity.book1Button.setTextColor(activity.getResources().getColor(R.color.scarlet));
			activity.book2Button.setTextColor(activity.getResources().getColor(R.color.gray));

			activity.tabType = "1";
			// Clearing and notifying first makes the list stop showing the other tab's entries as
			// soon as the tab changes.
			activity.groups.clear();
			activity.adapter.notifyDataSetChanged();

			activity.queryHospitals();
		}
	}
}
