/*
 * Hands the clicked view to Util.dismissViewDialog and does nothing else, so every click on the
 * view acts the same.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class ThreeInfoUtilClickListener implements android.view.View.OnClickListener {
  ThreeInfoUtilClickListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void onClick(View view) {
    Util.dismissViewDialog(view);
  }
}
