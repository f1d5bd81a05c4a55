/*
 * Reuses SearchTextWatcher with the hospital screen's searchClearButton as the view to show or
 * hide.
 */
package com.lordator.casehistory;

/**
 * Shows the clear icon of the hospital search box only while the box has text.
 */
class HospitalSearchTextWatcher extends SearchTextWatcher {

	HospitalSearchTextWatcher(HospitalSearch activity) {
		super(activity.searchClearButton);
	}
}
