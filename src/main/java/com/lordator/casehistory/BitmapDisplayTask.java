/*
 * Applies a softly referenced bitmap to an ImageView when run; if the reference has been cleared,
 * the view keeps its current image.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 *
 * 在主线程中把解码后的图片设置到ImageView
 */
class BitmapDisplayTask implements Runnable {
    final CachedChartImageLoadTask loader;
    /**
     * The SoftReference lets the garbage collector free the bitmap under memory pressure, which
     * the null check in run covers.
     */
    private final SoftReference bitmapRef;
    private final ImageView imageView;

    BitmapDisplayTask(CachedChartImageLoadTask loader, SoftReference bitmapRef,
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
