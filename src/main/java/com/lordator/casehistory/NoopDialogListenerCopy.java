/*
 * Second dialog click listener for the main activity with an empty onClick body; clicking it
 * triggers no action from this class.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class NoopDialogListenerCopy implements DialogInterface.OnClickListener {
		final MainActivity activity;
		NoopDialogListenerCopy(MainActivity a1){
			activity = a1;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}

	}
