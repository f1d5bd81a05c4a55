/*
 * Puts a reply avatar bitmap into its ImageView once ImageCache finishes loading it; a failed or
 * starting load leaves the view's current image unchanged.
 */
package com.lordator.casehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lordator.app.util.ImageCache;

class ReplyAvatarLoadCallback implements ImageCache.LoadCallback {
    final QuestionsActivity.QuestionAdapter holder;
    private final ImageView imageView;
    ReplyAvatarLoadCallback(QuestionsActivity.QuestionAdapter holder, ImageView view) {
        this.holder = holder;
        this.imageView = view;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onStart() {
    }
}
