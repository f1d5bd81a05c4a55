/*
 * Hands each touched view to Util.dismissViewDialog and returns false, leaving the event
 * unconsumed.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Util;

class MyInfoHideKeyboardTouchListener2 implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	
	MyInfoHideKeyboardTouchListener2(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Util.dismissViewDialog(v);
		return false;
	}
}
