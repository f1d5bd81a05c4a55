/*
 * Dialog button listener that, when clicked, passes the message captured at construction to the
 * main activity's banbengengxin and ignores which button was pressed.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;

class MessageConfirmListener implements DialogInterface.OnClickListener {
		private final String message;
		final MainActivity activity;
		MessageConfirmListener(MainActivity a1,String message){
			activity=a1;
			this.message=message;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.banbengengxin(this.message);
		}
	}
