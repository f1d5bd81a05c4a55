/*
 * When message 1 arrives, marks which loaded drug matches the drug passed in as drugExtra, then
 * rebinds the list with a fresh adapter. The chosen row is kept in the static selectedIndex, which
 * the select and confirm listeners also read and write.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class CaseHistoryFourHandler extends Handler {
	final CaseHistryFourAddTreatActivity activity;

	CaseHistoryFourHandler(CaseHistryFourAddTreatActivity paramCaseHistryFourAddTreatActivity) {
		activity = paramCaseHistryFourAddTreatActivity;
	}
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			if ((activity.drugNames != null) && (activity.drugNames.size() != 0)) {
				if ((activity.drugExtra != null) && (!"".equals(activity.drugExtra))) {
					for (int i = 0; i < activity.drugNames.size(); i++) {
						// There is no break, so if a name appears twice the last match wins; if
						// nothing matches, selectedIndex keeps its previous value.
						if (activity.drugExtra.equals(activity.drugNames.get(i))) {
							CaseHistryFourAddTreatActivity.selectedIndex = i;
						}
					}
				} else {
					CaseHistryFourAddTreatActivity.selectedIndex = -1;
				}
			} else {
				// A missing or empty drug list leaves nothing to select.
				CaseHistryFourAddTreatActivity.selectedIndex = -1;
			}
			activity.drugList.setAdapter(activity.new DrugAdapter(activity, activity.getDrugNames()));
		}
		super.handleMessage(paramMessage);
	}
}
