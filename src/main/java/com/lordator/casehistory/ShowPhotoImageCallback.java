/*
 * Receives the outcome of an ImageCache load for the photo screen and puts a loaded bitmap into
 * the ImageView given at construction; start and failure leave the view as it was.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

class ShowPhotoImageCallback implements ImageCache.LoadCallback {

	private final ImageView imageView;
	final ShowPhoto activity;

	ShowPhotoImageCallback(ShowPhoto activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure() {
	}
}
