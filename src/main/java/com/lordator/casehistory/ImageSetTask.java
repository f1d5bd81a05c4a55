/*
 * Runs on the main thread after ImageLoadTask and puts the loaded bitmap into the view. A null
 * bitmap leaves the view's current image in place.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageSetTask implements Runnable {
	private final ImageView view;
	private final Bitmap bitmap;
	final ImageLoadTask loader;
	
	ImageSetTask(ImageLoadTask loader, Bitmap bitmap, ImageView view) {
		super();
		this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public void run() {

		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			view.invalidate();

		}
	}

}
