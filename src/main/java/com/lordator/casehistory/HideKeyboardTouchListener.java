/*
 * Touch listener that passes the touched view to Util.dismissViewDialog on every touch event. It
 * returns false, so the view still receives the touch.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Util;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final CaseHistoryThreeInfoAddActivity activity;

	HideKeyboardTouchListener(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Util.dismissViewDialog(view);
		return false;
	}
}
