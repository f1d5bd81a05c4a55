/*
 * Click handler that closes the city menu by calling finish on the activity it was given.
 */
package com.lordator.casehistory;

import android.view.View;

class CityMenuCloseListener implements View.OnClickListener {
	final CityMenuActivity activity;

	CityMenuCloseListener(CityMenuActivity paramCityMenuActivity) {
		activity = paramCityMenuActivity;
	}
	public void onClick(View paramView) {
		activity.finish();
	}
}
