/*
 * Receives the outcome of an ImageCache load for one hospital row and shows a loaded bitmap in
 * that row's ImageView. The start and failure callbacks do nothing, so the view keeps its current
 * image.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

class TransplantCenterImageCallback implements ImageCache.LoadCallback {

	private final ImageView imageView;
	final TransplantCenterActivity.HospitalAdapter adapter;

	TransplantCenterImageCallback(TransplantCenterActivity.HospitalAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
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
