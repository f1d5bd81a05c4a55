/*
 * Confirm handler that joins the names of every checked row in the shared static rowMaps into one
 * string. It returns that string under "addtwo" with RESULT_OK and closes the screen.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Map;

class EmergencyMedicineConfirmListener implements View.OnClickListener {
	final EmergencyMedicineActivity activity;

	EmergencyMedicineConfirmListener(EmergencyMedicineActivity paramEmergencyMedicineActivity) {
		activity = paramEmergencyMedicineActivity;
	}
	public void onClick(View paramView) {
		Intent localIntent = new Intent();
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = 0; i < EmergencyMedicineActivity.rowMaps.size(); i++) {
			Map localMap = (Map)EmergencyMedicineActivity.rowMaps.get(i);
			// Each row map must hold a Boolean under "checked"; if it is missing, unboxing throws.
			boolean bool = ((Boolean)localMap.get("checked")).booleanValue();
			String str = (String)localMap.get("name");
			// Each name gets a trailing space: checked rows A and C give "A C ", and no checked
			// rows give an empty string.
			if (bool)
				localStringBuffer.append(str + " ");
		}
		localIntent.putExtra("addtwo", localStringBuffer.toString());
		activity.setResult(Activity.RESULT_OK, localIntent);
		activity.finish();
	}
}
