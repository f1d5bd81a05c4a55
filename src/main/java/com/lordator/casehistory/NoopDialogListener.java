/*
 * Dialog click listener for the main activity with an empty onClick, so a click runs no code of
 * its own.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
		final MainActivity activity;
		NoopDialogListener(MainActivity a1){
			activity = a1;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}

	}
