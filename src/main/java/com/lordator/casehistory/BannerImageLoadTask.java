/*
 * Loads one banner image through MainActivity.loadBitmap and hands the result to
 * BannerImageSetTask on the activity's handler, which sets it on the target ImageView.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class BannerImageLoadTask implements Runnable {
	final MainActivity activity;
	private final String url;
	private final ImageView imageView;

	BannerImageLoadTask(MainActivity mainactivity, String s, ImageView imageview) {
		super();
		activity = mainactivity;
		url = s;
		imageView = imageview;
	}

	@Override
	public void run() {
		try {
			final Bitmap bmp = activity.loadBitmap(url);
			Log.d("imageurl", url);
			activity.handler.post(new BannerImageSetTask(this, bmp, imageView));
		} catch (Exception exception) {
			// On failure only a log line is written and nothing is posted, so the ImageView keeps
			// its current image.
			Log.d("error",
					"CaseHistoryThreeInfoActivity--loadImage3(final String url, final ImageView imageviw)"
							+ exception.toString());
		}
	}
}
