/*
 * Takes the result of an ImageCache load for one avatar ImageView and puts the bitmap into that
 * view. QuestionListAdapter passes it for rows whose qaType is "2".
 */
package com.lordator.consult.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

class AdminImageCallback implements ImageCache.LoadCallback {
    final QuestionListAdapter adapter;
    private final ImageView imageView;

    AdminImageCallback(QuestionListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Start and failure are ignored, so the view keeps whatever image it already shows.
     */
    @Override
    public void onFailure() {
    }
}
