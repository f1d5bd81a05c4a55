/*
 * List item handler that opens the record detail screen: it stores the clicked entry of records2
 * as the shared current medicine, sets the default flag to "1" and the editing flag, then starts
 * the info activity.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.xshmha.model.MedicalRecord;

class CaseHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CaseHistoryThreeActivity activity;

    CaseHistoryItemClickListener(CaseHistoryThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(activity, CaseHistoryThreeInfoActivity.class);
        BaseActivity.currentMedicine = (MedicalRecord) activity.records2.get(position);
        BaseActivity.defaultFlag = "1";
        BaseActivity.editing = true;
        activity.startActivity(intent);
    }
}
