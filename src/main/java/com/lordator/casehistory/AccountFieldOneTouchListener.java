/*
 * Touch listener tied to the account screen's doctorNameEdit; each touch turns on focusability in
 * touch mode for that field, requests focus for it and asks the system input method service to
 * show the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**重置焦点的监听器，使输入框获得焦点并弹出输入键盘
 */
class AccountFieldOneTouchListener implements View.OnTouchListener
{
	final UserVerificationMyAccountActivity activity;
	
	AccountFieldOneTouchListener(UserVerificationMyAccountActivity activity)
	{
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		activity.doctorNameEdit.setFocusable(true);
        activity.doctorNameEdit.setFocusableInTouchMode(true);
        activity.doctorNameEdit.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.doctorNameEdit, 0);
		// Because false is returned, the event is not consumed and the view still handles it.
		return false;
	}
}
