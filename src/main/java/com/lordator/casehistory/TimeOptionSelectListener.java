/*
 * Same selection path as TimeOptionClickListener: it checks the radio button and sets
 * proposal_select to getData().get(position). It then sends the value back as "RemindAddTime" with
 * RESULT_OK and closes RemindAddTimeActivity.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

class TimeOptionSelectListener implements View.OnClickListener {

    final RemindAddTimeActivity.OptionAdapter adapter;
    private final RadioButton button;
    private final int position;

    TimeOptionSelectListener(RemindAddTimeActivity.OptionAdapter adapter, RadioButton button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

	public void onClick(View v) {
		// The button is checked right before finish, so the screen closes with this row marked.
		button.setChecked(true);
		adapter.activity.proposal_select = adapter.activity.getData().get(position);
		Intent resultIntent = new Intent();
		resultIntent.putExtra("RemindAddTime", adapter.activity.proposal_select);
		adapter.activity.setResult(Activity.RESULT_OK, resultIntent);
		adapter.activity.finish();
	}
	
}
