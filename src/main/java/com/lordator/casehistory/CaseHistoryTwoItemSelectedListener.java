/*
 * Marks the add screen as submitting whenever the spinner reports a selection, whatever the item;
 * an empty selection leaves the flag as it is.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.AdapterView;

class CaseHistoryTwoItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
  CaseHistoryTwoItemSelectedListener(CaseHistoryTwoAddActivity casehistorytwoaddactivity) {
    activity = casehistorytwoaddactivity;
  }

  final CaseHistoryTwoAddActivity activity;
  @Override
  public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
    activity.submitting = true;
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterview) {
  }
}
