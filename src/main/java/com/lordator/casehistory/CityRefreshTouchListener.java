/*
 * On a touch, points activity.cityUrl at ApiUrls.getCityUrl; when the network is up it shows a
 * loading dialog and runs activity.cityRunnable on a new thread, and otherwise it asks
 * HttpUtil.getAsync for the list saved under "register_listCityEntities".
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

class CityRefreshTouchListener implements android.view.View.OnTouchListener {
	final RegisterSetPasswordActivity activity;

	CityRefreshTouchListener(
			RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		activity.cityUrl = (new StringBuilder(String
				.valueOf(ApiUrls.getCityUrl))).toString();
		if (HttpUtil.checkNetwork(activity)) {
			Util.showLoadingDialog(activity, R.string.refresh_message);
			(new Thread(activity.cityRunnable)).start();
		} else {
			HttpUtil.getAsync("register_listCityEntities", activity);
		}
		return false;
	}
}
