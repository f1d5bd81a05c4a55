/*
 * Background thread that checks for local data for a case and an attachment's file path. It posts
 * message 11111 when the result list has entries and 55555 when it is empty or null. Nothing is
 * posted if the attachment, its path or its type is null. The progress dialog is dismissed at the
 * end of run, whether or not a message was sent.
 */
package com.lordator.casehistory;

import android.os.Looper;

import com.lordator.xshmha.model.Attachment;
import com.lordator.app.util.Util;

class RecordCountCheckThread extends Thread {
	private final String caseNo;
	private final Attachment pair;
	final CaseHistoryThreeInfoActivity activity;

	RecordCountCheckThread(CaseHistoryThreeInfoActivity activity, Attachment pair, String caseNo) {
		this.activity = activity;
		this.pair = pair;
		this.caseNo = caseNo;
	}

	@Override
	public void run() {
		Looper.prepare();
		if (this.pair != null && this.pair.getFilePath() != null && this.pair.getFileType() != null) {
			// The result is stored in the activity's shared localList field, which the handler
			// reads after message 11111.
			this.activity.localList = CaseHistoryThreeInfoActivity.queryLocalData2(this.activity, this.caseNo, this.pair.getFilePath());
			if (this.activity.localList != null && this.activity.localList.size() > 0) {
				this.activity.handler.sendEmptyMessage(11111);
			} else {
				this.activity.handler.sendEmptyMessage(55555);
			}
		}

		Util.dismissDialogIfShowing(this.activity);
	}
}
