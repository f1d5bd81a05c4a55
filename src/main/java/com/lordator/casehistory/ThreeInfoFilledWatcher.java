/*
 * After the watched field changes, sends code 4 (the product recompute), but only when the field's
 * trimmed text is not empty.
 */
package com.lordator.casehistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ThreeInfoFilledWatcher implements TextWatcher {
  ThreeInfoFilledWatcher(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, EditText edittext) {
    activity = caseHistoryThreeInfoAddActivity;
    editText = edittext;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final EditText editText;
  @Override
  public void afterTextChanged(Editable editable) {
    // Blank text sends nothing, so clearing this field leaves the last computed value in place.
    if (editText.getText() != null && !"".equals(editText.getText())
        && editText.getText().toString().trim().length() > 0)
      activity.updateHandler.sendEmptyMessage(4);
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
  }


  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
  }
}
