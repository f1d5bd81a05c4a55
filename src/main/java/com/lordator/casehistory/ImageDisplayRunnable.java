/*
 * Runnable that puts a loaded bitmap on its image view and invalidates the view so it redraws; a
 * null bitmap leaves the view as it was.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageDisplayRunnable implements Runnable {
    final NoDataImageLoadRunnable loader;

    ImageDisplayRunnable(NoDataImageLoadRunnable loader, Bitmap b, ImageView iv) {
        this.loader = loader;
        this.bm = b;
        this.iv = iv;
    }

    private final Bitmap bm;
    private final ImageView iv;

    @Override
    public void run() {
        if (bm != null) {
            iv.setImageBitmap(bm);
            iv.invalidate();
        }
    }

}
