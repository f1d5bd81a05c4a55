/*
 * Launches HospitalSearch from CaseHistoryThreeInfoAddActivity, then sets the shared
 * Util.isDataChanged flag to false.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * Opens HospitalSearch for a result. The answer reaches the activity's onActivityResult with
 * request code 0x63 (99).
 */
class PhotoRowHospitalSearchClickListener implements android.view.View.OnClickListener {
  PhotoRowHospitalSearchClickListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, HospitalSearch.class);
    activity.startActivityForResult(intent, 0x63);
    Util.activitySkip(activity);
    // Cleared on every click once the launch call returns, whatever the search later sends back.
    Util.isDataChanged = false;
  }
}
