/*
 * Touch listener that records the x position where a press goes down and where it comes up in the
 * main activity's chartHelper. It reports the touch as handled only when the two positions are
 * equal.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class HomeSwipeTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	HomeSwipeTouchListener(MainActivity a1){
		activity=a1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.chartHelper.downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			activity.chartHelper.upX = event.getX();
			break;
		default:
			break;
		}
		// On ACTION_DOWN this compares the new downX with the upX left from the previous gesture;
		// for example a down at 120 after an up at 300 returns false.
		return activity.chartHelper.downX == activity.chartHelper.upX;
	}

}
