/*
 * Click handler bound to one drug row. It stores that row's position as the shared selectedIndex
 * and tells the adapter to redraw, so the rows can reflect the new choice.
 */
package com.lordator.casehistory;

import android.view.View;

class CaseHistoryFourSelectListener implements View.OnClickListener {
	final CaseHistryFourAddTreatActivity.DrugAdapter adapter;
	private final int position;

	CaseHistoryFourSelectListener(CaseHistryFourAddTreatActivity.DrugAdapter paramDrugAdapter, int paramInt) {
		adapter = paramDrugAdapter;
		position = paramInt;
	}
	public void onClick(View paramView) {
		CaseHistryFourAddTreatActivity.selectedIndex = position;
		adapter.notifyDataSetChanged();
	}
}
