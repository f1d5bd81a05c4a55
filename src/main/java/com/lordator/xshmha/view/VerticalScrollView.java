/*
 * Lets this scroll view take over a touch only when the gesture moves more vertically than
 * horizontally, leaving mostly horizontal drags to child views.
 */
package com.lordator.xshmha.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector only sees events the superclass already wants to
        // intercept.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
