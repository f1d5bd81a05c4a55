/*
 * Handles message 20 by loading the cities of the province at index arg1 into the city adapter and
 * refreshing both lists. Other message codes are ignored.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class CityMenuHandler extends Handler {
	final CityMenuActivity activity;

	CityMenuHandler(CityMenuActivity paramCityMenuActivity) {
		activity = paramCityMenuActivity;
	}
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 20:
			// arg1 must be a valid index into cities, or the array access throws.
			activity.cityAdapter.setData(activity.cities[paramMessage.arg1]);
			activity.cityAdapter.notifyDataSetChanged();
			activity.provinceAdapter.notifyDataSetChanged();
			return;
		}
	}
}
