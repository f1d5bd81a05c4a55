/*
 * Loads a bitmap off the main thread and posts it, with its target ImageView, to the activity's
 * static main handler, so the view is only touched there. An exception while loading is logged and
 * nothing is posted, which leaves the view unchanged.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class ImageLoadTask implements Runnable {
	final CaseHistoryThreeInfoActivity activity;
	private final String url;
	private final ImageView imageView;

	ImageLoadTask(CaseHistoryThreeInfoActivity activity, String url,
			ImageView imageView) {
		super();
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		try {
			final Bitmap bitmap = activity.loadBitmap(url);
			Log.d("imageurl", url);
			CaseHistoryThreeInfoActivity.mainHandler.post(new ImageSetTask(this,bitmap, imageView));
		} catch (Exception e) {
			Log.d("error",
					"CaseHistoryThreeInfoActivity--loadImage3(final String url, final ImageView imageviw)"
							+ e.toString());
		}

	}

}
