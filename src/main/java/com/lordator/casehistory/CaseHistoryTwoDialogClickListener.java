/*
 * Stores the clicked EditText as lastEditText, then opens dialog 7030001;
 * CaseHistoryTwoDateSetListener later writes into the field stored here.
 */
package com.lordator.casehistory;

import android.view.View;

class CaseHistoryTwoDialogClickListener implements android.view.View.OnClickListener {
  CaseHistoryTwoDialogClickListener(CaseHistoryTwoAddActivity casehistorytwoaddactivity) {
    activity = casehistorytwoaddactivity;
  }

  final CaseHistoryTwoAddActivity activity;
  @Override
  public void onClick(View view) {
    activity.lastEditText = (android.widget.EditText) view;
    activity.showDialog(7030001);
  }
}
