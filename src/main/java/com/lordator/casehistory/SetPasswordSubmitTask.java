/*
 * Posts the second registration step from activity.requestParams to activity.submitUrl on a worker
 * thread and logs the user in from the reply. A result of "0" shows the server's msg as a centered
 * toast on the UI thread. Otherwise every user field and the nested "Projects" object are read
 * from "data" into static fields. The same values are then written to the activity's preferences
 * editor and committed, and MainActivity is started. The loading dialog is dismissed once the
 * request returns and again in the finally block.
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

class SetPasswordSubmitTask implements Runnable {
	final RegisterSetPasswordActivity activity;

	SetPasswordSubmitTask(RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public void run() {
		// Gives this worker thread a Looper; the refusal toast is shown on the UI thread.
		Looper.prepare();
		String reasons = HttpUtil.httpPost(activity.submitUrl,
				activity.requestParams, activity);
		// The dialog is dismissed before parsing, so it is already closed when the toast or the
		// next screen appears.
		Util.dismissDialogIfShowing(activity);
		try {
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
				// Every getString call comes before the first put, so a missing key throws before
				// any preference is written, though static fields assigned earlier keep their new
				// values.
				JSONObject jsonobject1 = new JSONObject(
						jsonobject.getString("data"));
				RegisterSetPasswordActivity.activated = jsonobject1
						.getString("Activate");
				RegisterSetPasswordActivity.userAddress = jsonobject1
						.getString("Address");
				RegisterSetPasswordActivity.avatar = jsonobject1
						.getString("Avatar");
				RegisterSetPasswordActivity.contacts = jsonobject1
						.getString("Cntacts");
				// The reply key "contactsMobile" is lower-case but is stored under the preference
				// key "ContactsMobile", while "Cntacts" is used as spelled in both places.
				RegisterSetPasswordActivity.contactsMobile = jsonobject1
						.getString("contactsMobile");
				RegisterSetPasswordActivity.userDoctorName = jsonobject1
						.getString("DoctorName");
				RegisterSetPasswordActivity.userHospitalName = jsonobject1
						.getString("HospitalName");
				RegisterSetPasswordActivity.loginUserId = jsonobject1
						.getString("ID");
				RegisterSetPasswordActivity.idCard = jsonobject1
						.getString("IDCard");
				RegisterSetPasswordActivity.loginName = jsonobject1
						.getString("LoginName");
				BaseActivity.mobile = jsonobject1
						.getString("Mobile");
				BaseActivity.realName = jsonobject1
						.getString("Realname");
				RegisterSetPasswordActivity.roleId = jsonobject1
						.getString("RoleID");
				BaseActivity.sex = jsonobject1
						.getString("Sex");
				RegisterSetPasswordActivity.userZipcode = jsonobject1
						.getString("Zipcode");
				// "Projects" must be a nested object; its ID and ProjectName set
				// BaseActivity.projectId and projectName.
				JSONObject jsonobject2 = jsonobject1
						.getJSONObject("Projects");
				BaseActivity.projectId = jsonobject2.getString("ID");
				BaseActivity.projectName = jsonobject2
						.getString("ProjectName");
				activity.preferencesEditor.putString("Projects_ID",
						RegisterSetPasswordActivity.projectId);
				activity.preferencesEditor.putString("Projects_ProjectName",
						RegisterSetPasswordActivity.projectName);
				activity.preferencesEditor.putString("createTime",
						BaseActivity.currentTime());
				activity.preferencesEditor.putString("login24", "true");
				activity.preferencesEditor.putString("Activate",
						RegisterSetPasswordActivity.activated);
				activity.preferencesEditor.putString("Address",
						RegisterSetPasswordActivity.userAddress);
				activity.preferencesEditor.putString("Avatar",
						RegisterSetPasswordActivity.avatar);
				activity.preferencesEditor.putString("Cntacts",
						RegisterSetPasswordActivity.contacts);
				activity.preferencesEditor.putString("ContactsMobile",
						RegisterSetPasswordActivity.contactsMobile);
				activity.preferencesEditor.putString("DoctorName",
						RegisterSetPasswordActivity.userDoctorName);
				activity.preferencesEditor.putString("HospitalName",
						RegisterSetPasswordActivity.userHospitalName);
				activity.preferencesEditor.putString("ID",
						RegisterSetPasswordActivity.loginUserId);
				activity.preferencesEditor.putString("IDCard",
						RegisterSetPasswordActivity.idCard);
				activity.preferencesEditor.putString("LoginName",
						RegisterSetPasswordActivity.loginName);
				activity.preferencesEditor.putString("Mobile",
						BaseActivity.mobile);
				activity.preferencesEditor.putString("Realname",
						BaseActivity.realName);
				activity.preferencesEditor.putString("RoleID",
						RegisterSetPasswordActivity.roleId);
				activity.preferencesEditor.putString("Sex",
						BaseActivity.sex);
				activity.preferencesEditor.putString("Zipcode",
						RegisterSetPasswordActivity.userZipcode);
				// commit writes the preferences synchronously on this worker thread before
				// MainActivity is started.
				activity.preferencesEditor.commit();
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
			}
		} catch (JSONException jsonexception) {
			// A JSONException is only printed, which leaves no toast and no navigation.
			jsonexception.printStackTrace();
		} finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
