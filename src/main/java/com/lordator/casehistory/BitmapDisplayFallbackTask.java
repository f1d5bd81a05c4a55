/*
 * Runnable that sets a softly referenced bitmap on an ImageView when run, doing nothing if the
 * bitmap has already been reclaimed; like any view update it belongs on the UI thread.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

class BitmapDisplayFallbackTask implements Runnable {
    final CachedChartImageLoadTask loader;
    /**
     * Held softly so the decoded bitmap can be freed under memory pressure before this task runs.
     */
    private final SoftReference bitmapRef;
    private final ImageView imageView;

    BitmapDisplayFallbackTask(CachedChartImageLoadTask loader, SoftReference bitmapRef,
                              ImageView imageView) {
        this.loader = loader;
        this.bitmapRef = bitmapRef;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (bitmapRef.get() != null) {
            imageView.setImageBitmap((Bitmap) bitmapRef.get());
        }
    }

}
