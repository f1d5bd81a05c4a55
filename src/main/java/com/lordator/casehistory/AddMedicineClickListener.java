/*
 * Opens AddMedicineActivity from a Select_Yao_Activity when the view is tapped, using request code
 * 100 so the result comes back to that activity's onActivityResult.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

class AddMedicineClickListener implements View.OnClickListener {

    final Select_Yao_Activity activity;

    AddMedicineClickListener(Select_Yao_Activity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		
		Intent tep = new Intent(activity, AddMedicineActivity.class);
		activity.startActivityForResult(tep, 100);
		
	}
	
}
