/*
 * Phone-state listener for the health tips screen that, when mobile data disconnects, sets the
 * watched view's R.id.book_download_state tag to 1; connected, connecting, suspended and unknown
 * states leave the view as it is.
 */
package com.lordator.casehistory;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

class DataConnectionStateListener extends PhoneStateListener {
	private final View view;
	final HealthTipsActivity activity;
	DataConnectionStateListener(HealthTipsActivity a1,View v){
		activity=a1;
		view = v ;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		switch (state) {
		case TelephonyManager.DATA_CONNECTED:
			 
			break;
		case TelephonyManager.DATA_CONNECTING:
			 
			break;
		case TelephonyManager.DATA_DISCONNECTED:
			view.setTag(R.id.book_download_state, 1);
		case TelephonyManager.DATA_SUSPENDED:
			break;
		default:
			break;
		}
	}
}
