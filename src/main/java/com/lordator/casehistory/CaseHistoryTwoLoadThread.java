/*
 * Background thread that posts params to the URL, URL-decodes the reply as UTF-8 and parses it as
 * JSON. When result is "1", it stores msg in the activity's statusText and sends message 1 to the
 * activity's handler.
 */
package com.lordator.casehistory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import com.lordator.app.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CaseHistoryTwoLoadThread extends Thread {
	final CaseHistoryTwoAddActivity activity;
	private final String url;
	private final List params;

	CaseHistoryTwoLoadThread(CaseHistoryTwoAddActivity paramCaseHistoryTwoAddActivity, String paramString, List paramList) {
		activity = paramCaseHistoryTwoAddActivity;
		url = paramString;
		params = paramList;
	}
	public void run() {
		// Turns on the shared static error-toast flag on BaseActivity before the request runs.
		BaseActivity.errorToastEnabled = true;
		String str = HttpUtil.httpPost(url, params, activity);
		try {
			JSONObject localJSONObject = new JSONObject(URLDecoder.decode(str, "utf-8"));
			// Any other result value sends no message, and a missing key or malformed JSON only
			// prints a stack trace.
			if ("1".equals(localJSONObject.getString("result"))) {
				activity.statusText = localJSONObject.getString("msg");
				activity.handler.sendEmptyMessage(1);
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
			localUnsupportedEncodingException.printStackTrace();
		}
	}
}
