/*
 * Main-thread handler for the feedback screen with three message codes. Code 211 sets the session
 * token, builds the refresh URL and starts activity.loadRunnable behind a loading dialog. Code 521
 * clears the input, refreshes the list and scrolls to the end. Code 1414 dismisses progressDialog8
 * if it exists.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

import com.lordator.app.util.SessionManager;
import com.lordator.app.util.Util;

class UserVerificationFeedbackHandler extends Handler {
	final UserVerificationFeedbackActivity activity;

	UserVerificationFeedbackHandler(UserVerificationFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 211:
			activity.opinionRecords = activity.dbHelper2.getAllFeedback();
			// The newest stored record, the last in the list, supplies the token; a null or empty
			// list falls back to activity.timeStamp.
			if (activity.opinionRecords != null && activity.opinionRecords.size() != 0) {
				SessionManager.setToken(activity.opinionRecords.get(activity.opinionRecords.size() - 1).getLastUpdateTime());
			} else {
				SessionManager.setToken(activity.timeStamp);
			}

			// The lastupdatetime parameter is the fixed string shown, not the token set just
			// above.
			activity.refreshUrl = UserVerificationFeedbackActivity.websiteUrl + "xshapi/home/GetMyOpinion/?"
					+ "&device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey + "&userID="
					+ BaseActivity.loginUserId + "&projectid=" + BaseActivity.projectId + "&lastupdatetime="
					+ "2001-01-01";

			// The dialog is shown before the load starts, so the loading thread can dismiss it
			// when the response arrives.
			Util.showLoadingDialog(activity, R.string.refresh_message);
			new Thread(activity.loadRunnable).start();

			break;
		case 521:
			activity.feedbackEdit.setText("");
			activity.adapter.notifyDataSetChanged();
			// Count minus one selects the last row; for a list of 5 rows that is position 4.
			activity.feedbackList.setSelection(activity.feedbackList.getCount() - 1);
			break;
		case 1414:
			if (activity.progressDialog8 != null) {
				activity.progressDialog8.dismiss();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
