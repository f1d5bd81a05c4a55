/*
 * Click handler that reloads the current page in the web view activity's webView.
 */
package com.lordator.casehistory;

import android.view.View;

class WebviewReloadClickListener implements View.OnClickListener {
	final HealthWebviewActivity activity;
	WebviewReloadClickListener(HealthWebviewActivity a1){
		activity=a1;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}

}
