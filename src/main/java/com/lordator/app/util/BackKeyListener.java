/*
 * Dialog key listener that resets two static BaseActivity flags to true when Back is pressed.
 */
package com.lordator.app.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.lordator.casehistory.BaseActivity;

class BackKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BaseActivity.visible = true;
			BaseActivity.errorToastEnabled = true;
		}
		// Returning false leaves Back unconsumed, so the dialog still handles it as usual.
		return false;
	}
}
