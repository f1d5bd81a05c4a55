package com.lordator.casehistory;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On the keyboard's search action, hides the keyboard, stores the query, toggles the clear button
 * and runs the hospital search.
 */
class AddressSearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final AddressSeachActivity activity;

	AddressSearchEditorActionListener(
			AddressSeachActivity visitaddressseachactivity) {
		activity = visitaddressseachactivity;
	}

	public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
		boolean flag = false;
		// 3 is EditorInfo.IME_ACTION_SEARCH; other actions go to default handling.
		if (i == 3) {
			((InputMethodManager) activity.searchEdit.getContext()
					.getSystemService("input_method"))
					.hideSoftInputFromWindow(activity.getCurrentFocus()
							.getWindowToken(), 2);
			activity.setProvince(activity.searchEdit
					.getText().toString());
			// 4 is INVISIBLE, which keeps the button's space in the layout; 0 is VISIBLE.
			if (activity.searchEdit
					.getText().toString().equals(""))
				activity.searchIcon.setVisibility(4);
			else
				activity.searchIcon.setVisibility(0);
			activity.searchHospitals();
			
			// True marks the action as handled.
			flag = true;
		}
		return flag;
	}
}
