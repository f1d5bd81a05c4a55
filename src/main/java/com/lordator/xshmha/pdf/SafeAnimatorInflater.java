/*
 * Plays the animator resource R.animator.info on a given view as soon as an instance is
 * constructed, with no separate start call. A listener shows the view when the animation begins
 * and hides it when it ends, so the view is left invisible afterwards.
 */
package com.lordator.xshmha.pdf;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.view.View;

import com.lordator.casehistory.R;

public class SafeAnimatorInflater  {

    View mView;

    public SafeAnimatorInflater(Activity activity, int whichAnimation, View view) {
         // The resource must inflate to an AnimatorSet, or this cast throws.
         AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.info);
        mView = view;
        set.setTarget(view);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

        set.start();
    }
}
