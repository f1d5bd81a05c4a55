/*
 * Click listener bound to the EditText passed in at construction: each click makes that field
 * focusable in touch mode, requests focus for it and asks the input method manager to show the
 * soft keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class MyInfoEditClickListener3 implements View.OnClickListener
{
	final UserVerificationMyInfoActivity activity;
	private final EditText text;
	
	MyInfoEditClickListener3(UserVerificationMyInfoActivity activity, EditText text)
	{
		this.activity = activity;
		this.text = text;
	}
	
	public void onClick(View v)
	{
		text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(text, 0);
	}
}
