/*
 * Sets the given drawable as the ImageView's background; ImageLoadRunnable posts this to the main
 * handler once the bitmap has loaded.
 */
package com.lordator.casehistory;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageSetRunnable implements Runnable {
  ImageSetRunnable(ImageLoadRunnable imageloadrunnable, ImageView imageview, Drawable drawable1) {
    loader = imageloadrunnable;
    imageView = imageview;
    drawable = drawable1;
  }

  final ImageLoadRunnable loader;
  private final ImageView imageView;
  private final Drawable drawable;
  @Override
  public void run() {
    imageView.setBackgroundDrawable(drawable);
  }
}
