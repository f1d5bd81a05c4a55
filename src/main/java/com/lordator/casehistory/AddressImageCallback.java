/*
 * Receives the result of an ImageCache load and, on success only, shows the bitmap in the address
 * activity's photoView; start and failure events change nothing.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;

import com.lordator.app.util.ImageCache;

class AddressImageCallback implements ImageCache.LoadCallback {
	final AddressActivity activity;
	AddressImageCallback(AddressActivity addressActivity){
		activity = addressActivity;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(Bitmap bitmap) {
		activity.photoView.setImageBitmap(bitmap);
	}
}
