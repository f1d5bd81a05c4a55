/*
 * Background thread that sends a GET request to the given URL and hands the response text to the
 * activity's parseHospitals, all on this worker thread.
 */
package com.lordator.casehistory;

import com.lordator.app.util.HttpUtil;

class TransplantCenterLoadThread extends Thread {

	private final String url;
	final TransplantCenterActivity activity;

	TransplantCenterLoadThread(TransplantCenterActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		BaseActivity.errorToastEnabled = true;
		String result = HttpUtil.httpGet(url, activity);
		activity.parseHospitals(result);
	}
}
