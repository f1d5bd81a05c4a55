/*
 * Closes the address search screen on click: it hides the soft keyboard when a focused view with a
 * window token exists, then finishes the activity and sets the shared Util.isDataChanged flag to
 * true.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.lordator.app.util.Util;

class AddressSearchCloseListener implements OnClickListener {
	
	final AddressSeachActivity activity;
	
	AddressSearchCloseListener(AddressSeachActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Both the focused view and its token are checked because hideSoftInputFromWindow needs a
		// window token; with nothing focused the keyboard step is skipped.
		if (activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.finish();
		Util.isDataChanged = true;
	}
}
