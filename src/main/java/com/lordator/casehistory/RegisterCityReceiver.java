/*
 * Reacts to the "register_two_city" broadcast by collecting the non-empty province names from
 * BaseActivity.dataRows into activity.cityNames, copying them into BaseActivity.tags, and opening
 * TwoSpinnerSelectActivity for a result with request code 1.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class RegisterCityReceiver extends BroadcastReceiver {
	final RegisterSetPasswordActivity activity;

	RegisterCityReceiver(RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("register_two_city")) {
			// A null or empty dataRows makes the broadcast do nothing, so no picker opens.
			if (BaseActivity.dataRows != null
					&& BaseActivity.dataRows.size() > 0) {
				activity.cityNames = new ArrayList();
				for (int i = 0; i < BaseActivity.dataRows.size(); i++) {
					// getCreateTime holds each province's name, as set by CityListLoadTask;
					// entries whose name is empty are skipped.
					if (!"".equals(BaseActivity.dataRows.get(i)
							.getCreateTime())) {
						activity.cityNames
								.add(BaseActivity.dataRows.get(i)
										.getCreateTime());
					}
				}

				String as[] = new String[activity.cityNames.size()];
				BaseActivity.tags = activity.cityNames
						.toArray(as);
				Intent intent1 = new Intent(activity,
						TwoSpinnerSelectActivity.class);
				intent1.putExtra("SELECTED_LEFT",
						activity.selectedProvince);
				intent1.putExtra("SELECTED_RIGHT", activity.selectedCity);
				activity.startActivityForResult(intent1, 1);
			}
		}
	}
}
