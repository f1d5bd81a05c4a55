/*
 * Background thread that loads local data for a case and a case type, lays out each given task
 * record through calculateShow2, and then posts message 1 to the activity's handler. An empty or
 * null local result posts 55555 instead. If the case has no id, it only closes the progress dialog
 * and posts nothing. Results go into the shared activity fields localList and tabNames, which the
 * handler side reads after the message.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xshmha.model.TaskRecord;
import com.lordator.app.util.Util;

import java.util.List;

class CaseHistoryLoadThread extends Thread {
	private final long[] ids;
	private final LinearLayout.LayoutParams layoutParams;
	private final List records;
	private final String caseNo;
	private final String caseType;
	final CaseHistoryThreeInfoActivity activity;

	CaseHistoryLoadThread(CaseHistoryThreeInfoActivity activity, String caseNo, String caseType, List records,
							  LinearLayout.LayoutParams layoutParams, long[] ids) {
		this.activity = activity;
		this.caseNo = caseNo;
		this.caseType = caseType;
		this.records = records;
		this.layoutParams = layoutParams;
		this.ids = ids;
	}

	@Override
	public void run() {
		// Prepares a looper so that code on this worker thread that needs one, such as a Handler
		// or Toast, can run.
		Looper.prepare();
		activity.localList = CaseHistoryThreeInfoActivity.queryLocalData2(this.activity, this.caseNo, this.caseType);
		if (this.activity.localList != null && this.activity.localList.size() > 0) {
			if (this.activity.localList.size() > 0) {
				// A case without an id ends the thread here, so the caller receives no handler
				// message; only the dialog is closed.
				if (activity.caseItem.getCaseId() == null) {
					Util.dismissDialogIfShowing(this.activity);
					return;
				}

				int count = this.records.size();

				for (int i = 0; i < count; ++i) {
					TaskRecord record = (TaskRecord) this.records.get(i);
					String title = record.getTitle();
					String description = record.getDescription();
					if (record != null) {
						// Tab slot i gets the start date of record i, so tabNames needs at least
						// as many slots as there are records.
						this.activity.tabNames[i] = record.getStartDate();
						// Each record is laid out against the whole localList, together with its
						// own created, updated and end values.
						this.activity.calculateShow2(record.getCreatedAt(), record.getUpdatedAt(), title, description,
								this.activity.localList, this.layoutParams, this.ids, record.getEndDate());
					}
				}
			}

			this.activity.handler.sendEmptyMessage(1);
		} else {
			this.activity.handler.sendEmptyMessage(55555);
		}

	}
}
