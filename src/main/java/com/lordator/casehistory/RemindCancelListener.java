/*
 * An empty click handler: pressing this button does nothing beyond the dialog's own closing.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class RemindCancelListener implements DialogInterface.OnClickListener {
	final RemindActivity activity;

	RemindCancelListener(RemindActivity remindactivity) {
		activity = remindactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
