/*
 * Touch listener for the web view screen that always returns false, so it never consumes a touch
 * and the view handles it as usual.
 */
package com.lordator.casehistory;

import android.view.MotionEvent;
import android.view.View;

class WebviewNoopTouchListener implements View.OnTouchListener {
	final HealthWebviewActivity activity;
	WebviewNoopTouchListener(HealthWebviewActivity a1){
		activity=a1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
