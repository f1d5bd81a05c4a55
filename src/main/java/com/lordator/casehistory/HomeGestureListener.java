/*
 * Gesture callbacks for the home screen that act only on flings. A horizontal fling faster than
 * the system's minimum fling velocity calls slideMenu.onSwipeRight or onSwipeLeft, depending on
 * its direction. onDown returns true, which GestureDetector needs in order to go on and report the
 * fling. The remaining callbacks do nothing.
 */
package com.lordator.casehistory;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;


/**
 * 主页手势监听器
 * 处理左滑显示弹窗、右滑隐藏弹窗的手势逻辑
 */
class HomeGestureListener implements GestureDetector.OnGestureListener {

    final MainActivity homeActivity;

    HomeGestureListener(MainActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 手势滑动
        float kFlagSlop = ViewConfiguration.get(homeActivity).getScaledMinimumFlingVelocity();

        if (Math.abs(velocityX) > kFlagSlop) {
            // A positive velocityX is a rightward swipe.
            if (velocityX > 0) {
                homeActivity.slideMenu.onSwipeRight();
            } else if (velocityX < 0) {
                // (the tab shell has no popup window beside its menu)
                homeActivity.slideMenu.onSwipeLeft();
            }
        }

        // A fling is reported as handled even when it was too slow to act on.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
