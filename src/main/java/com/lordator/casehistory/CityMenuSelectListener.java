/*
 * Click handler for one city row. It records that row's city as the selection, returns the
 * selected province and city to the caller with RESULT_OK, then closes the menu.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CityMenuSelectListener implements View.OnClickListener {
	final CityMenuActivity.ChildAdapter holder;
	private final int position;

	CityMenuSelectListener(CityMenuActivity.ChildAdapter paramChildAdapter, int paramInt) {
		holder = paramChildAdapter;
		position = paramInt;
	}
	public void onClick(View paramView) {
		// position must lie inside the adapter's items array.
		holder.activity.selectedCity = holder.items[position];
		Intent localIntent = new Intent();
		localIntent.putExtra("province", holder.activity.selectedProvince);
		localIntent.putExtra("city", holder.activity.selectedCity);
		holder.activity.setResult(Activity.RESULT_OK, localIntent);
		holder.activity.finish();
	}
}
