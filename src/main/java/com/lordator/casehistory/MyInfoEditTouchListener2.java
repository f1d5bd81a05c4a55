/*
 * On any touch, moves focus to the EditText given at construction, not the touched view, enabling
 * focus in touch mode and asking the input method service to show the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class MyInfoEditTouchListener2 implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	private final EditText text;
	
	MyInfoEditTouchListener2(UserVerificationMyInfoActivity activity, EditText text)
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
		// False means the event is not consumed and normal touch handling continues.
		return false;
	}
}
