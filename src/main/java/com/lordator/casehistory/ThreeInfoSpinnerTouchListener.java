/*
 * On touch, opens a CustomDialog with the option list and title read from the touched view's tags,
 * and passes titleView to it. A non-empty selectMap is passed on, with the boolean flag true only
 * for type "checkbox". An empty map becomes null, with the flag false.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordator.app.util.CustomDialog;

import java.util.IdentityHashMap;
import java.util.List;

class ThreeInfoSpinnerTouchListener implements android.view.View.OnTouchListener {
  ThreeInfoSpinnerTouchListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, IdentityHashMap identityhashmap, String s, TextView textview) {
    activity = caseHistoryThreeInfoAddActivity;
    selectMap = identityhashmap;
    type = s;
    titleView = textview;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final IdentityHashMap selectMap;
  private final String type;
  private final TextView titleView;
  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    List s = (List) view.getTag(R.id.tag_spinner_select);
    String textview = (String) view.getTag(R.id.tag_spinner_title);
    if (selectMap.size() > 0)
      if (type.equals("checkbox")) {
        (new CustomDialog(s, titleView, activity, textview, selectMap, null,
            true, activity.erfa)).show();
      } else {
        (new CustomDialog(s, titleView, activity, textview, selectMap, null,
            false, activity.erfa)).show();
      }
    else
      (new CustomDialog(s, titleView, activity, textview, null, null, false,
          activity.erfa)).show();
    // Returning false leaves the touch unconsumed, so the view's own handling still runs.
    return false;
  }
}
