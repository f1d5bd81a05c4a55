/*
 * Background job that POSTs the activity's params to resetUrl, shows the reply's "msg" as a
 * centred short toast and finishes the activity when "result" is "1". The dialog is dismissed
 * right after the request and again in finally, so it also goes away when the reply is not valid
 * JSON or lacks a key; in those cases the JSONException is only printed.
 */
package com.lordator.casehistory;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordSubmitTask implements Runnable {
	final ForgetPasswordActivity activity;
	ForgetPasswordSubmitTask(ForgetPasswordActivity forgetPasswordActivity){
		activity = forgetPasswordActivity;
	}

	@Override
	public void run() {
		// The toast is created and shown on the UI thread.
		try {
			BaseActivity.errorToastEnabled = true;
			String httpResorce = HttpUtil.httpPost(activity.resetUrl,activity.params, activity);
			Util.dismissDialogIfShowing(activity);
			JSONObject json = new JSONObject(httpResorce);
			// msg is final so the UI-thread Runnable below can capture it.
			final String msg = json.getString("msg");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.toast = Toast.makeText(activity.getApplicationContext(),msg, Toast.LENGTH_SHORT);
					activity.toast.setGravity(Gravity.CENTER, 0, 0);
					activity.toast.show();
				}
			});
			// Any other result value keeps the activity open; the toast is shown either way.
			if (json.getString("result").equals("1")) {
				activity.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
