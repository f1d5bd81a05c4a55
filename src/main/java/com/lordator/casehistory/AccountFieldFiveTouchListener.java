/*
 * Touch listener for the account screen that makes the activity's addressEdit focusable in touch
 * mode, gives it focus and asks the input method manager to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountFieldFiveTouchListener implements View.OnTouchListener
{
	final UserVerificationMyAccountActivity activity;
	
	AccountFieldFiveTouchListener(UserVerificationMyAccountActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		activity.addressEdit.setFocusable(true);
        activity.addressEdit.setFocusableInTouchMode(true);
        activity.addressEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.addressEdit, 0);
		// Returning false leaves the touch unconsumed, so the touched view still runs its own
		// handling.
		return false;
	}
}
