/*
 * Marks this row as the selected time by storing its position in the static pendingIndex, then
 * asks the adapter to redraw its rows.
 */
package com.lordator.casehistory;

import android.view.View;

class SelectTimeItemClickListener implements View.OnClickListener {

    final Select_Time_Activity.TimeAdapter adapter;
    private final int position;

    SelectTimeItemClickListener(Select_Time_Activity.TimeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public void onClick(View v) {
		Select_Time_Activity.pendingIndex = position;
		adapter.notifyDataSetChanged();
	}
	
}
