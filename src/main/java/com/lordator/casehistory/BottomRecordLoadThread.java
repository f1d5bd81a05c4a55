/*
 * Background thread that reloads local data for one task record. If the activity's queryResults
 * list has entries, it passes that list to calculateShow2 with a null end date and posts message 4
 * to the activity's handler; otherwise it posts 55555. The query result is written straight into
 * the activity's shared localList field, which the handler side reads after the message arrives.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xshmha.model.TaskRecord;

class BottomRecordLoadThread extends Thread {
	private final long[] ids;
	private final LinearLayout.LayoutParams layoutParams;
	private final String title;
	private final String content;
	private final String caseNo;
	private final TaskRecord record;
	final CaseHistoryThreeInfoActivity activity;

	BottomRecordLoadThread(CaseHistoryThreeInfoActivity activity, String caseNo, TaskRecord record, String title,
							   String content, LinearLayout.LayoutParams layoutParams, long[] ids) {
		this.activity = activity;
		this.caseNo = caseNo;
		this.record = record;
		this.title = title;
		this.content = content;
		this.layoutParams = layoutParams;
		this.ids = ids;
	}

	@Override
	public void run() {
		// Looper.prepare gives this worker thread its own message queue, so code run from it that
		// creates a Handler or Toast does not throw. It may be called only once per thread.
		Looper.prepare();
		this.activity.localList = CaseHistoryThreeInfoActivity.queryLocalData2(this.activity, this.caseNo, this.record.getCreatedAt());
		if (this.activity.queryResults != null && this.activity.queryResults.size() > 0) {
			this.activity.calculateShow2(this.record.getCreatedAt(), this.record.getUpdatedAt(),
					this.title, this.content, this.activity.queryResults, this.layoutParams, this.ids,
					(String) null);
			this.activity.handler.sendEmptyMessage(4);
		} else {
			this.activity.handler.sendEmptyMessage(55555);
		}

	}
}
