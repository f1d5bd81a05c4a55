package com.lordator.casehistory;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

class UserVerificationSaveThread implements Runnable {

	final UserVerificationMyAccountActivity activity;

	UserVerificationSaveThread(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String result;

		// Prepares a Looper for this worker thread; the Toast is shown on the UI thread.
		Looper.prepare();
		try {
			BaseActivity.enabled = true;
			result = HttpUtil.httpPost(activity.unusedText, activity.postParams, activity);
			Util.dismissDialogIfShowing(activity);
			JSONObject jsonObject = new JSONObject(result);
			// The text is fixed and shown only when result is "1", which is also when the values
			// are stored.
			if (jsonObject.getString("result").equals("1")) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.toast = Toast.makeText(activity.getApplicationContext(),
								"保存成功！", Toast.LENGTH_SHORT);
						activity.toast.setGravity(Gravity.CENTER, 0, 0);
						activity.toast.show();
					}
				});
				// The edited values go into BaseActivity statics first, and then the same values
				// are written to preferences.
				BaseActivity.alarmRepeat = activity.nameValue;
				BaseActivity.alarmContent = activity.idCardValue;
				BaseActivity.remarkText = activity.hospitalNameValue;
				BaseActivity.followUpTitle = activity.doctorNameValue;
				BaseActivity.alarmTone = activity.phoneValue;
				BaseActivity.followUpNote = activity.contactNameValue;
				BaseActivity.followUpId = activity.contactPhoneValue;
				BaseActivity.versionCode = activity.addressValue;
				BaseActivity.versionName = activity.zipValue;
				BaseActivity.followUpTime = activity.sex;

				activity.preferencesEditor.putString(
						"Realname",
						BaseActivity.alarmRepeat);
				activity.preferencesEditor.putString(
						"IDCard",
						BaseActivity.alarmContent);
				activity.preferencesEditor.putString(
						"HospitalName",
						BaseActivity.remarkText);
				activity.preferencesEditor.putString(
						"DoctorName",
						BaseActivity.followUpTitle);
				activity.preferencesEditor.putString(
						"Mobile", BaseActivity.alarmTone);
				activity.preferencesEditor.putString(
						"Cntacts",
						BaseActivity.followUpNote);
				activity.preferencesEditor.putString(
						"ContactsMobile",
						BaseActivity.followUpId);
				activity.preferencesEditor.putString(
						"Address",
						BaseActivity.versionCode);
				activity.preferencesEditor.putString(
						"Zipcode",
						BaseActivity.versionName);
				activity.preferencesEditor.putString(
						"Sex",
						BaseActivity.followUpTime);
				// commit writes synchronously on this worker thread before the screen finishes.
				activity.preferencesEditor.commit();

				activity.finish();
			}
			Looper.myLooper().quit();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}  finally {
			Util.dismissDialogIfShowing(activity);
		}
	}
}
