/*
 * Loads a bitmap for the URL through the activity, wraps it in a BitmapDrawable and posts an
 * ImageSetRunnable to the main handler, so the ImageView is changed on that handler's thread.
 */
package com.lordator.casehistory;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageLoadRunnable implements Runnable {
  ImageLoadRunnable(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, String s, ImageView imageview) {
    activity = caseHistoryThreeInfoAddActivity;
    url = s;
    imageView = imageview;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final String url;
  private final ImageView imageView;
  @Override
  public void run() {
    try {
      BitmapDrawable bitmapdrawable = new BitmapDrawable(activity.loadBitmap(url));
      CaseHistoryThreeInfoAddActivity.mainHandler.post(new ImageSetRunnable(this,
          imageView, bitmapdrawable));
    } catch (Exception exception) {
      // A load failure is rethrown unchecked, so nothing is posted and the image keeps its old
      // background.
      throw new RuntimeException(exception);
    }
  }
}
