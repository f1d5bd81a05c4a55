/*
 * On touch, opens HospitalSearch for a result, calls Util.activitySkip and clears
 * Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * Touch variant of PhotoRowHospitalSearchClickListener, using the same request code 0x63.
 */
class HospitalSearchTouchListener implements android.view.View.OnTouchListener {
  HospitalSearchTouchListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    Intent intent = new Intent(activity, HospitalSearch.class);
    activity.startActivityForResult(intent, 0x63);
    Util.activitySkip(activity);
    Util.isDataChanged = false;
    // Returning false lets the touch go on to the view's own handling.
    return false;
  }
}
