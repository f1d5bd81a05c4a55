/*
 * Background job that GETs the activity's smsUrl and checks that the reply parses as a JSONObject,
 * which is then not used. A JSONException is only printed, and the finally block dismisses the
 * activity's dialog whether the request succeeded or not.
 */
package com.lordator.casehistory;

import android.os.Looper;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordRequestTask implements Runnable {
	final ForgetPasswordActivity activity;
	ForgetPasswordRequestTask(ForgetPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		Looper.prepare();
		try {
			BaseActivity.errorToastEnabled = true;
			String httpResorce = HttpUtil.httpGet(activity.smsUrl, activity);
			new JSONObject(httpResorce);
			Looper.myLooper().quit();
			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
