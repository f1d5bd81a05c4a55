/*
 * Removes a stored photo. The view's tag is the path taken out of existPhotoPaths, and the row two
 * levels up is removed from the given layout. When no paths remain, the placeholder image returns.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.LinearLayout;

class PhotoRemoveClickListener implements android.view.View.OnClickListener {
  PhotoRemoveClickListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, LinearLayout linearlayout) {
    activity = caseHistoryThreeInfoAddActivity;
    photoLayout = linearlayout;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final LinearLayout photoLayout;
  @Override
  public void onClick(View view) {
    String s = (String) view.getTag();
    activity.existPhotoPaths.remove(s);
    photoLayout.removeView((View) view.getParent().getParent());
    if (activity.existPhotoPaths.size() == 0)
      activity.photoImg
          .setBackgroundResource(R.drawable.photo_im_ug);
  }
}
