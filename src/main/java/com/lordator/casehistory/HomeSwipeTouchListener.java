package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class HomeSwipeTouchListener implements View.OnTouchListener {
	final HomeActivity activity;
	HomeSwipeTouchListener(HomeActivity a1){
		activity=a1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.scrollOffset = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			activity.lastScroll = event.getX();
			break;
		default:
			break;
		}
		// Consumes the touch only while the last down and up x positions are equal. Otherwise the
		// view handles it.
		return activity.scrollOffset == activity.lastScroll;
	}

}
