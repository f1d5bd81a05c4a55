/*
 * Row-click listener for the treatment screen's drug list. Its onItemClick is empty, so a drug is
 * chosen through the select listener that sets selectedIndex.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.AdapterView;

class CaseHistoryFourItemClickListener implements AdapterView.OnItemClickListener {
	final CaseHistryFourAddTreatActivity activity;

	CaseHistoryFourItemClickListener(CaseHistryFourAddTreatActivity paramCaseHistryFourAddTreatActivity) {
		activity = paramCaseHistryFourAddTreatActivity;
	}
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
	}
}
