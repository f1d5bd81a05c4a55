/*
 * Click handler that starts the medicine reminder screen from the case history activity, with no
 * extras in the intent.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

/**
 * 提醒吃药按钮
 * */
class RemindMedicineClickListener implements View.OnClickListener {
    final CaseHistoryFourActivity activity;

    RemindMedicineClickListener(CaseHistoryFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent remindIntent = new Intent(activity, RemindYaoActivity.class);
        activity.startActivity(remindIntent);
    }
}
