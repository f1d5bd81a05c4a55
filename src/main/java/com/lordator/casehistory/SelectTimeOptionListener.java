/*
 * Same effect as a row tap: stores this option's position in Select_Time_Activity.pendingIndex,
 * which SelectTimeDoneListener later reads, and refreshes the adapter.
 */
package com.lordator.casehistory;

import android.view.View;

class SelectTimeOptionListener implements View.OnClickListener {

    final Select_Time_Activity.TimeAdapter adapter;
    private final int position;

    SelectTimeOptionListener(Select_Time_Activity.TimeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public void onClick(View v) {
		Select_Time_Activity.pendingIndex = position;
		adapter.notifyDataSetChanged();
	}
	
}
