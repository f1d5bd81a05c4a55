/*
 * Background thread that loads local data for a case, keyed by a task record's created-at value.
 * It lays the data out through calculateShow2 with the record's created and updated values, the
 * given title and content, and the record's end date, then posts message 5. An empty or null
 * result skips the layout and posts 55555.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xshmha.model.TaskRecord;

class SingleRecordLoadThread extends Thread {
	private final long[] ids;
	private final LinearLayout.LayoutParams layoutParams;
	private final String title;
	private final String content;
	private final String caseNo;
	private final TaskRecord record;
	final CaseHistoryThreeInfoActivity activity;

	SingleRecordLoadThread(CaseHistoryThreeInfoActivity activity, String caseNo, TaskRecord record, String title, String content,
							   LinearLayout.LayoutParams layoutParams, long[] ids) {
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
		Looper.prepare();
		// The record must be non-null, because its created-at value is read before any check.
		this.activity.localList = CaseHistoryThreeInfoActivity.queryLocalData2(this.activity, this.caseNo, this.record.getCreatedAt());
		if (this.activity.localList != null && this.activity.localList.size() > 0) {
			this.activity.calculateShow2(this.record.getCreatedAt(), this.record.getUpdatedAt(),
					this.title, this.content, this.activity.localList, this.layoutParams, this.ids,
					this.record.getEndDate());
			this.activity.handler.sendEmptyMessage(5);
		} else {
			this.activity.handler.sendEmptyMessage(55555);
		}

	}
}
