/*
 * On every touch event it receives, opens HospitalSearch for a result with request code 99 and
 * sets the shared Util.isDataChanged flag to false.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lordator.app.util.Util;

class UserVerificationHospitalSearchTouchListener implements OnTouchListener {

	final UserVerificationMyAccountActivity activity;

	UserVerificationHospitalSearchTouchListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		Util.isDataChanged = false;
		// Returning false leaves the event unconsumed, so the view still handles the touch itself.
		return false;
	}
}
