/*
 * Item click handler for RemindAddTimeActivity's list. Its body is empty, so taps on list items
 * are accepted but change nothing.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.AdapterView;

class TimeListItemClickListener implements AdapterView.OnItemClickListener {

    final RemindAddTimeActivity activity;

    TimeListItemClickListener(RemindAddTimeActivity activity) {
        this.activity = activity;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
