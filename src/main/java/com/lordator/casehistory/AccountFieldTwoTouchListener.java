/*
 * Touch listener for the account screen that makes the activity's phoneEdit focusable in touch
 * mode, gives it focus and asks the input method manager to show the soft keyboard for it.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountFieldTwoTouchListener implements View.OnTouchListener
{
	final UserVerificationMyAccountActivity activity;
	
	AccountFieldTwoTouchListener(UserVerificationMyAccountActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		activity.phoneEdit.setFocusable(true);
        activity.phoneEdit.setFocusableInTouchMode(true);
        activity.phoneEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.phoneEdit, 0);
		// Returning false leaves the touch unconsumed, so the touched view still runs its own
		// handling.
		return false;
	}
}
