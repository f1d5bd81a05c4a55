/*
 * Gates the main tabs behind login. While signed out, a touch stores the tab's destination in
 * BaseActivity.lastMessage based on the view's Integer tag. It then switches back to tab 0, sets
 * the slide transition, opens LoginActivity and consumes the touch. When signed in it returns
 * false, so the tab switches normally.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Position;
import com.lordator.app.util.Util;

class MainTabTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	MainTabTouchListener(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (!Util.isLoggedIn(activity)) {
			Intent intent1 = new Intent(activity, LoginActivity.class);
			Util.isDataChanged = false;
			// Every tab view's tag must be an Integer or this cast throws; tag 0 and unlisted tags
			// leave lastMessage unchanged.
			if ((Integer) view.getTag() == 1) {
				BaseActivity.lastMessage = "me";
			}
			if ((Integer) view.getTag() == 2) {
				BaseActivity.lastMessage = "guanli";
			}
			if ((Integer) view.getTag() == 3) {
				BaseActivity.lastMessage = "shuku";
			}
			if ((Integer) view.getTag() == 4) {
				BaseActivity.lastMessage = "wenda";
			}
			activity.tabHost.setCurrentTab(0);
			Position.setPosition(R.anim.activity_in_from_right,
					R.anim.activity_out_to_left);
			activity.startActivity(intent1);
			return true;
		}
		return false;

	}
}
