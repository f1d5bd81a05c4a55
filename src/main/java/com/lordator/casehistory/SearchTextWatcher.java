/*
 * Sets one view's visibility from the text length after each edit; the other two callbacks do
 * nothing.
 */
package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the centre search box only while the box has text.
 */
class SearchTextWatcher implements TextWatcher {
	private final View clearIcon;

	SearchTextWatcher(AddressSeachActivity activity) {
		// AddressSeachActivity passes its searchIcon; subclasses pass any view.
		this(activity.searchIcon);
	}

	SearchTextWatcher(View clearIcon) {
		this.clearIcon = clearIcon;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE keeps the icon's space, so the box does not shift as it appears.
		clearIcon.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
