/*
 * Worker run that posts the activity's request URL and parameters, shows the server's "msg" text
 * as a toast, and finishes the activity when "result" is "1". The loading dialog is dismissed
 * right after the response and again in finally.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class UserVerificationChangePasswordThread implements Runnable {

	final UserVerificationChangePasswordActivity activity;

	UserVerificationChangePasswordThread(UserVerificationChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Prepares a Looper for this worker thread; the Toast is shown on the UI thread.
		Looper.prepare();
		try {
			String msg1;

			BaseActivity.errorToastEnabled = true;
			String str = HttpUtil.httpPost(activity.requestUrl, activity.requestParams, activity);
			Util.dismissDialogIfShowing(activity);
			// A response that is not valid JSON throws JSONException here, so no toast is shown
			// and the screen stays open.
			JSONObject jsonObject = new JSONObject(str);

			msg1 = jsonObject.getString("msg");
			// A final copy is needed because the anonymous Runnable below can only capture final
			// locals.
			final String text = msg1;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
					activity.toast.setGravity(Gravity.CENTER, 0, 0);
					activity.toast.show();
				}
			});

			// Only the exact string "1" counts as success; any other value leaves the screen open
			// with the message shown.
			if (jsonObject.getString("result").equals("1")) {
				activity.finish();
			}
			
			Looper.myLooper().quit();
			Looper.loop();
		} catch (JSONException ex) {
			ex.printStackTrace();
		} finally {
			// Runs after both success and JSONException, so the dialog is dismissed either way.
			Util.dismissDialogIfShowing(activity);
		}
	}
}
