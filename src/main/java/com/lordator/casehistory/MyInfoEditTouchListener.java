/*
 * Touch listener holding one EditText from its constructor; any touch on the view it is attached
 * to makes that field focusable in touch mode, focuses it and asks the input method manager for
 * the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**重置焦点的监听器，使输入框获得焦点并弹出输入键盘
 */
class MyInfoEditTouchListener implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	private final EditText text;
	
	MyInfoEditTouchListener(UserVerificationMyInfoActivity activity, EditText text)
	{
		this.activity = activity;
		this.text = text;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(text, 0);
		// Returning false leaves the touch unconsumed, so the touched view still handles it.
		return false;
	}
}
