/*
 * Feeds a WebView's page-load progress into the activity window's progress bar.
 */
package com.lordator.casehistory;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
	final ActivitiesNotifactionsActivity activity;

	ProgressWebChromeClient(ActivitiesNotifactionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Feature 2 is Window.FEATURE_PROGRESS, whose scale runs from 0 to 10000. Page progress of
		// 0 to 100 is multiplied by 100 to fit that scale, so 45 becomes 4500.
		this.activity.getWindow().setFeatureInt(2, progress * 100);
	}
}
