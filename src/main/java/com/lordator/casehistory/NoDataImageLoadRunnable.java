/*
 * Loads one image through CaseHistoryFourActivity.loadBitmap and posts an ImageDisplayRunnable
 * with the bitmap and the target view to the activity's handler.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class NoDataImageLoadRunnable implements Runnable {
    final CaseHistoryFourActivity activity;

    NoDataImageLoadRunnable(CaseHistoryFourActivity activity, String url, ImageView iv) {
        this.activity = activity;
        this.url = url;
        this.iv = iv;
    }

    /**
     * These final fields are declared after the constructor but are still assigned exactly once
     * there.
     */
    private final String url;
    private final ImageView iv;

    @Override
    public void run() {
        try {
            // The bitmap loads on this thread, and display is posted to the handler's thread where
            // the ImageView can be touched.
            Bitmap b = activity.loadBitmap(url);
            Log.d("imageurl", url);
            // The bitmap is passed on exactly as loadBitmap returned it, null included.
            activity.handler.post(new ImageDisplayRunnable(this, b, iv));
        } catch (Exception e) {
            // Any failure is rethrown unchecked, which ends this thread.
            throw new RuntimeException(e);
        }
    }
}
