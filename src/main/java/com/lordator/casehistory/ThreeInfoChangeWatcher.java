/*
 * Sends code 4 after every text change, even to empty, so the handler recomputes the product
 * field; the handler itself skips the update when an input is blank.
 */
package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;

class ThreeInfoChangeWatcher implements TextWatcher {
  ThreeInfoChangeWatcher(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void afterTextChanged(Editable editable) {
    activity.updateHandler.sendEmptyMessage(4);
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
  }


  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
  }
}
