/*
 * Dialog button handler that only dismisses the dialog it belongs to, with no other effect on the
 * account screen.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class UserVerificationDismissListener implements DialogInterface.OnClickListener {
	
	final UserVerificationMyAccountActivity activity;
	
	UserVerificationDismissListener(UserVerificationMyAccountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
