/*
 * Takes the result of an ImageCache load for the avatar in a QuestionListAdapter row whose qaType
 * is "1" and puts the bitmap into that ImageView.
 */
package com.lordator.consult.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

class QuestionImageCallback implements ImageCache.LoadCallback {
    final QuestionListAdapter adapter;
    private final ImageView imageView;

    QuestionImageCallback(QuestionListAdapter adapter, ImageView imageView) {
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
     * Start and failure are ignored, leaving the view as it was.
     */
    @Override
    public void onFailure() {
    }
}
