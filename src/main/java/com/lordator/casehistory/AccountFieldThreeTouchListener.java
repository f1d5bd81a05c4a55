/*
 * On any touch, moves focus to the account screen's contactNameEdit: it makes the field focusable
 * in touch mode, requests focus and asks the input method manager to show the soft keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountFieldThreeTouchListener implements View.OnTouchListener
{
	final UserVerificationMyAccountActivity activity;
	
	AccountFieldThreeTouchListener(UserVerificationMyAccountActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		activity.contactNameEdit.setFocusable(true);
        activity.contactNameEdit.setFocusableInTouchMode(true);
        activity.contactNameEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.contactNameEdit, 0);
		// False means the event is not consumed, so the touched view keeps its normal touch
		// behaviour.
		return false;
	}
}
