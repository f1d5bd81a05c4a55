/*
 * Click listener that only cancels and then dismisses the owning CustomDialog's dialog.
 */
package com.lordator.app.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CustomDialog owner;
	
	DismissClickListener(CustomDialog owner) {
		this.owner = owner;
	}
	
	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
	}
}
