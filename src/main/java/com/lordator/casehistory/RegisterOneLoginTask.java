/*
 * Posts activity.requestParams to activity.requestUrl on a worker thread and handles the JSON
 * reply. A result of "0" shows the server's msg as a centered toast on the UI thread. Any other
 * result parses the user fields from "data" into static fields of RegisterOneActivity, then starts
 * MainActivity and finishes this activity. The loading dialog is dismissed right after the request
 * and again in the finally block, so it closes in every outcome.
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

class RegisterOneLoginTask implements Runnable {
	final RegisterOneActivity activity;

	RegisterOneLoginTask(RegisterOneActivity registeronefifthactivity) {
		activity = registeronefifthactivity;
	}

	public void run() {
		Looper.prepare();
		try {
			BaseActivity.errorToastEnabled = true;
			String reasons = HttpUtil.httpPost(activity.requestUrl,
					activity.requestParams, activity);
			Util.dismissDialogIfShowing(activity);
			JSONObject jsonobject = new JSONObject(reasons);
			if (jsonobject.getString("result").equals("0")) {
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
				// "data" is read as a string and parsed again as an object; a missing key inside
				// it throws, and navigation to MainActivity is skipped.
				JSONObject jsonobject1 = new JSONObject(
						jsonobject.getString("data"));
				RegisterOneActivity.activated = jsonobject1
						.getString("Activate");
				RegisterOneActivity.avatar = jsonobject1.getString("Avatar");
				RegisterOneActivity.loginUserId = jsonobject1.getString("ID");
				RegisterOneActivity.idCard = jsonobject1
						.getString("IDCard");
				RegisterOneActivity.loginName = jsonobject1
						.getString("LoginName");
				RegisterOneActivity.mobile = jsonobject1.getString("Mobile");
				RegisterOneActivity.realName = jsonobject1
						.getString("Realname");
				RegisterOneActivity.roleId = jsonobject1
						.getString("RoleID");
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (JSONException jsonexception) {
			// JSON errors are only printed, and no message is shown.
			jsonexception.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
