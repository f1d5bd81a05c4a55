/*
 * On each touch, copies the string tagged under et_tag_id on the touched view into dateValue, then
 * returns false so the view's own touch handling still runs.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class ViewTagTouchListener implements android.view.View.OnTouchListener {
  ViewTagTouchListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    activity.dateValue = (String) view.getTag(R.id.et_tag_id);
    return false;
  }
}
