/*
 * Runs on the handler's thread after BannerImageLoadTask and puts the loaded bitmap into the
 * ImageView.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BannerImageSetTask implements Runnable {
	final BannerImageLoadTask task;
	private final Bitmap bitmap;
	private final ImageView imageView;

	BannerImageSetTask(BannerImageLoadTask loadTask, Bitmap bitmap2,
			ImageView imageview) {
		super();
		task = loadTask;
		bitmap = bitmap2;
		imageView = imageview;
	}

	@Override
	public void run() {
		// A null bitmap leaves the view's current image in place.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}
}
