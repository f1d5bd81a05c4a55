/*
 * Background thread that queries local data for a case and an attachment's file path into the
 * activity's localList. It then hands the activity's queryResults to calculateShow2, with the
 * attachment's path and file type as the first two arguments and a null end date, and posts
 * message 2. It posts 55555 when the attachment, its path or its type is null, or when
 * queryResults is empty or null. It does not close the progress dialog itself.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.widget.LinearLayout;

import com.lordator.xshmha.model.Attachment;

class RecordPairLoadThread extends Thread {
	private final long[] ids;
	private final LinearLayout.LayoutParams layoutParams;
	private final String title;
	private final String content;
	private final String caseNo;
	private final Attachment pair;
	final CaseHistoryThreeInfoActivity activity;

	RecordPairLoadThread(CaseHistoryThreeInfoActivity activity, Attachment pair, String caseNo, String title,
							 String content, LinearLayout.LayoutParams layoutParams, long[] ids) {
		this.activity = activity;
		this.pair = pair;
		this.caseNo = caseNo;
		this.title = title;
		this.content = content;
		this.layoutParams = layoutParams;
		this.ids = ids;
	}

	@Override
	public void run() {
		// Prepares a looper for this worker thread, so that code run here which needs a message
		// queue does not throw.
		Looper.prepare();
		if (this.pair != null && this.pair.getFilePath() != null && this.pair.getFileType() != null) {
			this.activity.localList = CaseHistoryThreeInfoActivity.queryLocalData2(this.activity, this.caseNo, this.pair.getFilePath());
			if (this.activity.queryResults != null && this.activity.queryResults.size() > 0) {
				this.activity.calculateShow2(this.pair.getFilePath(), this.pair.getFileType(), this.title,
						this.content, this.activity.queryResults, this.layoutParams, this.ids, (String) null);
				this.activity.handler.sendEmptyMessage(2);
			} else {
				this.activity.handler.sendEmptyMessage(55555);
			}
		} else {
			this.activity.handler.sendEmptyMessage(55555);
		}

	}
}
