/*
 * Copies the string tagged under et_tag_id on the clicked view into the activity's dateValue, then
 * passes the view to Util.dismissViewDialog, so the value is set before that call.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class ViewTagClickListener implements android.view.View.OnClickListener {
  ViewTagClickListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void onClick(View view) {
    activity.dateValue = (String) view.getTag(R.id.et_tag_id);
    Util.dismissViewDialog(view);
  }
}
