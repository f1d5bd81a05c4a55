/*
 * Background thread that sends a GET request to the given URL and passes the response text to the
 * activity's parseNearbyHospitals, reached through the LocationReceiver's activity field.
 */
package com.lordator.casehistory;

import com.lordator.app.util.HttpUtil;

class TransplantCenterFetchThread extends Thread {

	private final String url;
	final TransplantCenterActivity.LocationReceiver adapter;

	TransplantCenterFetchThread(TransplantCenterActivity.LocationReceiver adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void run() {
		BaseActivity.errorToastEnabled = true;
		String result = HttpUtil.httpGet(url, adapter.activity);
		// Parsing is called on this worker thread, not on the UI thread.
		adapter.activity.parseNearbyHospitals(result);
	}
}
