/*
 * UI-thread step used after the load task's out-of-memory retry. It sets the decoded bitmap as the
 * image view's content, and a cleared reference leaves the view unchanged.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class HomeImageSetTask implements Runnable {
	final HomeImageLoadTask task;
	private final SoftReference reference;
	private final ImageView view;

	HomeImageSetTask(HomeImageLoadTask paramHomeImageLoadTask, SoftReference paramSoftReference, ImageView paramImageView) {
		task = paramHomeImageLoadTask;
		reference = paramSoftReference;
		view = paramImageView;
	}
	public void run() {
		if (reference.get() != null)
			view.setImageBitmap((Bitmap)reference.get());
	}
}
