/*
 * Opens the add/edit screen for a tapped row under request code 200. The Visit at the same
 * position in queryResults is put into the static BaseActivity.appConfig before the screen starts,
 * so the value is already set when the new activity runs. Util.activitySkip follows the launch.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.Util;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final CaseHistoryThreeInfoActivity activity;

	RecordItemClickListener(CaseHistoryThreeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.activity, CaseHistoryThreeInfoAddActivity.class);
		BaseActivity.appConfig = (Visit) this.activity.queryResults.get(position);
		this.activity.startActivityForResult(intent, 200);
		Util.activitySkip(this.activity);
	}
}
