/*
 * Row tap handler in the follow-up list. It opens the editor through RemindActivity.editReminder
 * for the position captured at construction.
 */
package com.lordator.casehistory;

import android.view.View;

class RemindItemClickListener implements View.OnClickListener {

    final RemindActivity.ReminderAdapter adapter;
    private final int position;

    RemindItemClickListener(RemindActivity.ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public void onClick(View v) {
		adapter.activity.editReminder(position);
	}
	
}
