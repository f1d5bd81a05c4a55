/*
 * ImageCache callback for a book cover in the health tips adapter: a loaded bitmap goes into the
 * ImageView given at construction, while start and failure leave that view unchanged.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

 class ImageLoadCallback implements ImageCache.LoadCallback {
	private final ImageView imageView;
	final HealthTipsActivity.BookAdapter outer;
	ImageLoadCallback(HealthTipsActivity.BookAdapter c1,ImageView v){
		outer=c1;
		imageView = v;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
