package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the hospital search box only while the box has text.
 */
class HospitalSearchTextWatcher implements TextWatcher {
	final HospitalSearch hospitalSearch;

	HospitalSearchTextWatcher(HospitalSearch activity) {
		hospitalSearch = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		hospitalSearch.searchClearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
