/*
 * After the watched field changes, sends code 8 so the handler recomputes the divided field, but
 * only when the field's trimmed text is not empty.
 */
package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ThreeInfoTotalWatcher implements TextWatcher {
  ThreeInfoTotalWatcher(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, EditText edittext) {
    activity = caseHistoryThreeInfoAddActivity;
    editText = edittext;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final EditText editText;
  @Override
  public void afterTextChanged(Editable editable) {
    // An empty or all-space field sends nothing, so erasing it leaves the last result in place.
    if (editText.getText() != null && !"".equals(editText.getText())
        && editText.getText().toString().trim().length() > 0)
      activity.updateHandler.sendEmptyMessage(8);
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
  }


  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
  }
}
