/*
 * Confirm-button handler for the account form. It always stores the endpoint URL in
 * activity.unusedText. When HttpUtil.checkNetwork returns true it builds the post parameters,
 * shows a loading dialog and starts activity.updateThread on a new thread. Without a network it
 * does nothing more.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class UserVerificationSubmitListener implements DialogInterface.OnClickListener {

	final UserVerificationMyAccountActivity activity;
	
	UserVerificationSubmitListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The URL is set before the network check, so it changes even when no request follows.
		activity.unusedText = UserVerificationMyAccountActivity.websiteUrl + "User/SetUserInfo/";
		if (HttpUtil.checkNetwork(activity) == true) {
			// A new list is built on each confirm, so repeated submits do not pile up pairs from
			// earlier attempts.
			activity.postParams = new ArrayList<BasicNameValuePair>();
			// The first three pairs take both keys and values from static fields of
			// UserVerificationMyAccountActivity, while the rest use fixed key strings.
			activity.postParams.add(new BasicNameValuePair(
					UserVerificationMyAccountActivity.appNameKey, UserVerificationMyAccountActivity.appPrefix));
			activity.postParams.add(new BasicNameValuePair(
					UserVerificationMyAccountActivity.tokenKey, UserVerificationMyAccountActivity.appKey));
			activity.postParams.add(new BasicNameValuePair(
					UserVerificationMyAccountActivity.deviceKey,
					UserVerificationMyAccountActivity.platformCode));
			activity.postParams.add(new BasicNameValuePair("userid", BaseActivity.loginUserId));
			// Values are whatever the activity's fields hold when the button is pressed; this
			// handler does not read the edit fields itself.
			activity.postParams.add(new BasicNameValuePair("realname", activity.nameValue));
			activity.postParams.add(new BasicNameValuePair("mobile", activity.phoneValue));
			activity.postParams.add(new BasicNameValuePair("IDCard", activity.idCardValue));
			activity.postParams.add(new BasicNameValuePair("HospitalName",
					activity.hospitalNameValue));
			activity.postParams.add(new BasicNameValuePair("Sex", activity.sex));
			activity.postParams.add(new BasicNameValuePair("DoctorName",
					activity.doctorNameValue));
			// The request keys "Cntacts" and "contactsMobile" differ from the preference key
			// "ContactsMobile" used when saving, so the request keys and the storage keys are not
			// interchangeable.
			activity.postParams.add(new BasicNameValuePair("Cntacts", activity.contactNameValue));
			activity.postParams.add(new BasicNameValuePair("contactsMobile",
					activity.contactPhoneValue));
			activity.postParams.add(new BasicNameValuePair("Address", activity.addressValue));
			activity.postParams.add(new BasicNameValuePair("Zipcode", activity.zipValue));
			activity.postParams.add(new BasicNameValuePair("projectid", BaseActivity.projectId));
			
			// The dialog is shown before the worker starts, so the worker can dismiss it when the
			// response arrives.
			Util.showLoadingDialog(activity, R.string.submit_message);
			(new Thread(activity.updateThread)).start();
		}
	}
}
