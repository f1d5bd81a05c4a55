/*
 * Reads a PNG cached in MainActivity's private files, decodes it at reduced colour depth and posts
 * it to MainActivity.handler through a soft reference. The file name joins the row position and
 * BaseActivity.projectId, so the same position under another project reads another file. A missing
 * file is ignored without any message. Running out of memory leads to one fresh attempt, whose
 * result goes through BitmapDisplayFallbackTask instead of BitmapDisplayTask.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;

/**
 * 从本地文件读取缓存图片并显示的线程
 *
 */
class CachedChartImageLoadTask implements Runnable {
    /**
     * Reads a cached image from app-private storage on a worker thread, then posts the bitmap to
     * uiHandler for display.
     */
    final MainActivity homeActivity;
    /**
     * Together with BaseActivity.projectId, position picks the cached file; imageView is only
     * handed on to the display task.
     */
    private final int position;
    private final ImageView imageView;

    CachedChartImageLoadTask(MainActivity activity, int pos, ImageView imageView) {
        homeActivity = activity;
        position = pos;
        this.imageView = imageView;
    }


    @Override
    public void run() {
        FileInputStream bitmapFileStream;
        Bitmap bitmap;

        // One Options object serves both decode attempts.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. A 1000x1000 image
        // takes about 2 MB instead of 4 MB. inSampleSize 1 keeps full size.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            // The file name is position followed by projectId. Position 3 with projectId 2 gives
            // "32.png".
            bitmapFileStream = homeActivity.openFileInput(String.valueOf(position) + BaseActivity.projectId
                    + ".png");

            if (bitmapFileStream != null) {
                SoftReference<Bitmap> bitmapSoftReference = null;
                // decodeStream returns null when the data cannot be decoded, and that null is
                // still wrapped and posted.
                bitmap = BitmapFactory.decodeStream(bitmapFileStream, null, options);
                bitmapSoftReference = new SoftReference<Bitmap>(bitmap);
                // Uses a SoftReference, so if the bitmap is collected before the post runs,
                // nothing is shown.
                homeActivity.handler.post(new BitmapDisplayTask(this, bitmapSoftReference, imageView));
            }
        } catch (FileNotFoundException e) {
            // 缓存文件不存在时忽略
        } catch (OutOfMemoryError e) {
            // Opens a new stream because the first one was already read. A second OutOfMemoryError
            // leaves run().
            try {
                // 重新获取一个流
                bitmapFileStream = homeActivity.openFileInput(String.valueOf(position) + BaseActivity.projectId
                        + ".png");

                if (bitmapFileStream != null) {

                    SoftReference<Bitmap> bitmapSoftReference = null;
                    bitmap = BitmapFactory.decodeStream(bitmapFileStream, null, options);
                    bitmapSoftReference = new SoftReference<Bitmap>(bitmap);
                    homeActivity.handler.post(new BitmapDisplayFallbackTask(this, bitmapSoftReference, imageView));
                }
            } catch (FileNotFoundException ex) {
                // If the file is gone by the second open, only the stack trace is printed.
                ex.printStackTrace();
            }
        }
    }

}
