/*
 * UI-thread step posted by the image load task after a first successful decode. If the soft
 * reference still holds the bitmap, it becomes the image view's background; a cleared reference
 * leaves the view unchanged.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class HomeImageBackgroundTask implements Runnable {
	final HomeImageLoadTask task;
	private final SoftReference reference;
	private final ImageView view;

	HomeImageBackgroundTask(HomeImageLoadTask paramHomeImageLoadTask, SoftReference paramSoftReference, ImageView paramImageView) {
		task = paramHomeImageLoadTask;
		reference = paramSoftReference;
		view = paramImageView;
	}
	public void run() {
		if (reference.get() != null)
			view.setBackgroundDrawable(new BitmapDrawable((Bitmap)reference.get()));
	}
}
