/*
 * On a touch, hands the touched view to Util.dismissViewDialog and returns false, so the touch is
 * not consumed and reaches other handlers.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Util;

class RegisterOneHideKeyboardListener implements android.view.View.OnTouchListener {
	final RegisterOneActivity activity;

	RegisterOneHideKeyboardListener(RegisterOneActivity registeronefifthactivity) {
		activity = registeronefifthactivity;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		Util.dismissViewDialog(view);
		return false;
	}
}
