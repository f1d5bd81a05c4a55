/*
 * Row tap handler in the medicine reminder list. It passes the row's position, fixed when the
 * listener was built, to the activity's editReminder.
 */
package com.lordator.casehistory;

import android.view.View;

class MedicineRemindItemClickListener implements View.OnClickListener {

    final RemindYaoActivity.ReminderAdapter adapter;
    private final int position;

    MedicineRemindItemClickListener(RemindYaoActivity.ReminderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	public void onClick(View v) {
		adapter.activity.editReminder(position);
	}
	
}
