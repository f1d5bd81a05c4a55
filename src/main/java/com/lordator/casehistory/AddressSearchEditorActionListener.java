/*
 * Handles the keyboard's search action on the address search screen: it hides the soft keyboard,
 * passes the typed text to setProvince, shows or hides the search icon depending on whether that
 * text is empty, and then calls searchHospitals.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AddressSearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final AddressSeachActivity activity;

	AddressSearchEditorActionListener(
			AddressSeachActivity visitaddressseachactivity) {
		activity = visitaddressseachactivity;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		boolean flag = false;
		// Action id 3 is EditorInfo.IME_ACTION_SEARCH; any other action returns false, so the
		// editor keeps its default handling for it.
		if (i == 3) {
			((InputMethodManager) activity.searchEdit.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), 2);
			activity.setProvince(activity.searchEdit
					.getText().toString());
			// INVISIBLE keeps the button's space in the layout.
			if (activity.searchEdit
					.getText().toString().equals(""))
				activity.searchIcon.setVisibility(View.INVISIBLE);
			else
				activity.searchIcon.setVisibility(View.VISIBLE);
			activity.searchHospitals();
			
			flag = true;
		}
		return flag;
	}
}
