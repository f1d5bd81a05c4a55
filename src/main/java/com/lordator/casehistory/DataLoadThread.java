/*
 * Posts the given parameters to a URL on its own thread, and falls back to the activity's local
 * sync whenever the upload is not confirmed. A null response, unparsable JSON, a missing "result"
 * field (getString throws) or any result other than "1" all pass the same params and Visit
 * callback to syncDataToLocal. Only a result of "1" finishes without it.
 */
package com.lordator.casehistory;

import android.util.Log;

import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.HttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DataLoadThread extends Thread {
	private final String url;
	private final List params;
	private final Visit callback;
	final CaseHistoryThreeInfoActivity activity;

	DataLoadThread(CaseHistoryThreeInfoActivity activity, String url,
			List params, Visit callback) {
		super();
		this.activity = activity;
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		BaseActivity.errorToastEnabled = false;
		String result = HttpUtil.httpPost(url, params, activity);
		if (result == null) {
			activity.syncDataToLocal(params, callback);
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(result);
			Log.d("short", result);
			String state = json.getString("result");
			// Keep the data locally when the server did not accept it
			if (!"1".equals(state)) {

				activity.syncDataToLocal(params, callback);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.syncDataToLocal(params, callback);
		}

	}

}
