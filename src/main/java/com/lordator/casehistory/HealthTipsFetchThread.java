/*
 * Worker thread that sets errorToastEnabled, GETs the given url with the activity as context and
 * passes the raw response string to the activity's parseTips.
 */
package com.lordator.casehistory;

import com.lordator.app.util.HttpUtil;

class HealthTipsFetchThread extends Thread {
	private final String url;
	final HealthTipsActivity activity;
	HealthTipsFetchThread(HealthTipsActivity a1,String url){
		this.activity=a1;
		this.url = url;
	}

	@Override
	public void run() {
		BaseActivity.errorToastEnabled = true;
		String httpResorce = HttpUtil.httpGet(url,activity);
		activity.parseTips(httpResorce);
	}
}
