/*
 * On any touch, moves focus to the account screen's contactPhoneEdit: it makes the field focusable
 * in touch mode, requests focus and asks the input method manager to show the soft keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountFieldFourTouchListener implements View.OnTouchListener
{
	final UserVerificationMyAccountActivity activity;
	
	AccountFieldFourTouchListener(UserVerificationMyAccountActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		activity.contactPhoneEdit.setFocusable(true);
        activity.contactPhoneEdit.setFocusableInTouchMode(true);
        activity.contactPhoneEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.contactPhoneEdit, 0);
		// False means the event is not consumed, so the touched view keeps its normal touch
		// behaviour.
		return false;
	}
}
