/*
 * Posts the first registration step from activity.requestParams to activity.requestUrl and handles
 * the reply. A result of "0" shows the server's msg as a centered toast. Otherwise it stores
 * activity.password and activity.username in BaseActivity.doctorId and doctorName and sets
 * BaseActivity.status from the chosen option. It then starts RegisterSetPasswordActivity without
 * finishing this screen.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterOneSubmitTask implements Runnable {
	final RegisterOneActivity activity;

	RegisterOneSubmitTask(RegisterOneActivity registeronefirstactivity) {
		activity = registeronefirstactivity;
	}

	public void run() {
		// Gives this worker thread a Looper; the Toast is created and shown on the UI thread.
		Looper.prepare();
		// The request is made before the try, so the catch and the finally block's dismissal apply
		// only once it has returned.
		String reasons = HttpUtil.httpPost(activity.requestUrl,
				activity.requestParams, activity);
		try {
			JSONObject jsonobject = new JSONObject(reasons);
			if (jsonobject.getString("result").equals("0")) {
				Util.dismissDialogIfShowing(activity);
				final String msg = jsonobject.getString("msg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.toast = Toast.makeText(
								activity.getApplicationContext(),
								msg, Toast.LENGTH_SHORT);
						activity.toast.setGravity(Gravity.CENTER, 0, 0);
						activity.toast.show();
					}
				});
			} else {
				BaseActivity.doctorId = activity.password;
				BaseActivity.doctorName = activity.username;
				// Each of the four option labels maps to status "2", "3", "4" or "7"; any other
				// text leaves status unchanged.
				if (activity.selectedOption.equals("\u5DF2\u7ECF\u505A\u4E86\u79FB\u690D")) {
					BaseActivity.status = "2";
				} else if (activity.selectedOption.equals("\u60F3\u4E86\u89E3\u79FB\u690D")) {
					BaseActivity.status = "3";
				} else if (activity.selectedOption.equals("\u662F\u533B\u62A4\u4EBA\u5458")) {
					BaseActivity.status = "4";
				} else if (activity.selectedOption.equals("\u5728\u7B49\u5F85\u79FB\u690D")) {
					BaseActivity.status = "7";
				}
				Util.dismissDialogIfShowing(activity);
				Intent intent = new Intent(activity,
						RegisterSetPasswordActivity.class);
				activity.startActivity(intent);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
