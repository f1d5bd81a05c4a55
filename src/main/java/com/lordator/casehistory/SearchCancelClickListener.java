/*
 * Closes AddressSeachActivity from its cancel button. It hides the soft keyboard, finishes the
 * activity and sets Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.app.util.Util;

class SearchCancelClickListener implements View.OnClickListener {

    final AddressSeachActivity activity;

    SearchCancelClickListener(AddressSeachActivity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
		// Both null checks skip hiding when no view has focus or the focused view has no window
		// token.
		if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.finish();
		Util.isDataChanged = true;
	}
	
}
