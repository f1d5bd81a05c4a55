/*
 * Removes a photo that has not been uploaded yet. The key under photo_image_key is taken out of
 * both photoList and photoPaths, and the row two levels above the clicked view is removed from
 * llLayout1.
 */
package com.lordator.casehistory;

import android.view.Gravity;
import android.view.View;

class PhotoImageRemoveListener implements android.view.View.OnClickListener {
  PhotoImageRemoveListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void onClick(View view) {
    Object s = view.getTag(R.id.photo_image_key);
    activity.photoList.remove(s);
    activity.photoPaths.remove(s);
    activity.llLayout1.removeView((View) view.getParent().getParent());
    // Once photoList is empty, the placeholder image is shown again.
    if (activity.photoList.size() == 0) {
      activity.photoImg
          .setBackgroundResource(R.drawable.photo_im_ug);
      // With no photos left, the row is centred again.
      activity.llLayout1.setGravity(Gravity.CENTER);
    }
  }
}
