/*
 * Picks a time option in RemindAddTimeActivity. It checks the row's radio button and stores the
 * getData() entry at this position in proposal_select. It then returns that entry to the caller
 * under "RemindAddTime" with RESULT_OK and finishes.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

// OnClickListener 匿名内部类 - 时间选项点击
class TimeOptionClickListener implements android.view.View.OnClickListener {

    final RemindAddTimeActivity.OptionAdapter adapter;
    private final RadioButton button;
    private final int position;

    TimeOptionClickListener(RemindAddTimeActivity.OptionAdapter adapter, RadioButton button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

	public void onClick(View v) {
		button.setChecked(true);
		adapter.activity.proposal_select = adapter.activity.getData().get(position);
		Intent result = new Intent();
		// The stored value and the returned extra are the same object.
		result.putExtra("RemindAddTime", adapter.activity.proposal_select);
		adapter.activity.setResult(Activity.RESULT_OK, result);
		adapter.activity.finish();
	}
	
}
