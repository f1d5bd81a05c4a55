/*
 * Stores the press and release x positions on the controller and consumes the touch only when the
 * two are equal, so a swipe with differing positions still reaches the pager.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class HomePagerTouchListener implements View.OnTouchListener {
	final HomePagerController controller;
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		switch (paramMotionEvent.getAction()) {
		case 0:
			controller.downX = paramMotionEvent.getX();
			break;
		case 1:
			controller.upX = paramMotionEvent.getX();
			break;
		}
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; any other action compares the last stored
		// pair.
		return controller.downX == controller.upX;
	}

	HomePagerTouchListener(HomePagerController controller) {
		this.controller = controller;
	}
}
