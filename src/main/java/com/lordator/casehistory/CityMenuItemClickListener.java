/*
 * Item-click listener for the city menu. Its onItemClick is empty, so clicking a list item changes
 * nothing here.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.AdapterView;

class CityMenuItemClickListener implements AdapterView.OnItemClickListener {
	final CityMenuActivity activity;

	CityMenuItemClickListener(CityMenuActivity paramCityMenuActivity) {
		activity = paramCityMenuActivity;
	}
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
	}
}
