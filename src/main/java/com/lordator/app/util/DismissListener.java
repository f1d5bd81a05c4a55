/*
 * Dialog click listener whose onClick does nothing, whichever button is pressed.
 */
package com.lordator.app.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
