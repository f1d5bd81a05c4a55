/*
 * Touch listener that passes the touched view to Util.dismissViewDialog and returns false, so the
 * view's own touch handling still runs.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

import com.lordator.app.util.Util;

/** 点击控件时隐藏EditText获得焦点后所形成的小菜单
 */
class MyInfoHideKeyboardTouchListener implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	
	MyInfoHideKeyboardTouchListener(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		Util.dismissViewDialog(v);
		return false;
	}
}
