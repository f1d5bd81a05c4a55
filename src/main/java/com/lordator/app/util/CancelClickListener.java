/*
 * Click listener that cancels and then dismisses the owning CustomDialog's dialog.
 */
package com.lordator.app.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CustomDialog owner;
	
	CancelClickListener(CustomDialog owner) {
		this.owner = owner;
	}
	
	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
	}
}
