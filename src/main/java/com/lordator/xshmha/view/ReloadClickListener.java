/*
 * Reloads the owning DeleteWindow's web view each time the view it is attached to is clicked.
 */
package com.lordator.xshmha.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final DeleteWindow deleteWindow;
	
	ReloadClickListener(DeleteWindow deleteWindow) {
		super();
		this.deleteWindow = deleteWindow;
	}

	@Override
	public void onClick(View v) {
		deleteWindow.webView.reload();
	}
}
