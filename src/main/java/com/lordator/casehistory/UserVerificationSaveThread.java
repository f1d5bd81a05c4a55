/*
 * Worker run that posts activity.postParams to the URL held in activity.unusedText. When "result"
 * is "1" it shows a toast on the UI thread, copies the activity's form values into BaseActivity's
 * static user fields, writes them to preferences and finishes the activity. The loading dialog is
 * dismissed after the response and again in finally.
 */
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
			BaseActivity.errorToastEnabled = true;
			result = HttpUtil.httpPost(activity.unusedText, activity.postParams, activity);
			Util.dismissDialogIfShowing(activity);
			// A response that is not JSON throws JSONException, so nothing is stored and the
			// screen stays open.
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
				// The static fields are set first and then read back for the preferences, so
				// memory and storage end up with the same values.
				BaseActivity.realName = activity.nameValue;
				BaseActivity.idCard = activity.idCardValue;
				BaseActivity.userHospitalName = activity.hospitalNameValue;
				BaseActivity.userDoctorName = activity.doctorNameValue;
				BaseActivity.mobile = activity.phoneValue;
				BaseActivity.contacts = activity.contactNameValue;
				BaseActivity.contactsMobile = activity.contactPhoneValue;
				BaseActivity.userAddress = activity.addressValue;
				BaseActivity.userZipcode = activity.zipValue;
				BaseActivity.sex = activity.sex;

				// The keys, including "Cntacts", are written exactly as spelled; code reading
				// these preferences must use the same strings.
				activity.preferencesEditor.putString(
						"Realname",
						BaseActivity.realName);
				activity.preferencesEditor.putString(
						"IDCard",
						BaseActivity.idCard);
				activity.preferencesEditor.putString(
						"HospitalName",
						BaseActivity.userHospitalName);
				activity.preferencesEditor.putString(
						"DoctorName",
						BaseActivity.userDoctorName);
				activity.preferencesEditor.putString(
						"Mobile", BaseActivity.mobile);
				activity.preferencesEditor.putString(
						"Cntacts",
						BaseActivity.contacts);
				activity.preferencesEditor.putString(
						"ContactsMobile",
						BaseActivity.contactsMobile);
				activity.preferencesEditor.putString(
						"Address",
						BaseActivity.userAddress);
				activity.preferencesEditor.putString(
						"Zipcode",
						BaseActivity.userZipcode);
				activity.preferencesEditor.putString(
						"Sex",
						BaseActivity.sex);
				// commit applies all ten puts together and writes them synchronously on this
				// worker thread, before finish is called.
				activity.preferencesEditor.commit();

				// The activity is finished only on success; other results leave the form open for
				// another try.
				activity.finish();
			}
			Looper.myLooper().quit();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}  finally {
			// This runs after success and after JSONException alike, so the dialog never outlives
			// this run.
			Util.dismissDialogIfShowing(activity);
		}
	}
}
