/*
 * Returns the chosen time option to the caller with RESULT_OK and closes the screen.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// OnClickListener 匿名内部类 - 时间选择完成
class SelectTimeDoneListener implements android.view.View.OnClickListener {

    final Select_Time_Activity activity;

    SelectTimeDoneListener(Select_Time_Activity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
		Intent data = new Intent();
		// pendingIndex is static and -1 means nothing was picked, so the caller gets an empty
		// "time" string. Otherwise it gets the entry of options at that index.
		if (Select_Time_Activity.pendingIndex == -1) {
			data.putExtra("time", "");
		} else {
			data.putExtra("time", activity.options.get(Select_Time_Activity.pendingIndex));
		}
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
	
}
