/*
 * On touch, forces the wrapped EditText into focus, moves the cursor to the end of its text and
 * asks the input method to show the keyboard.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class EditTextFocusTouchListener implements android.view.View.OnTouchListener {
  EditTextFocusTouchListener(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity, EditText edittext) {
    activity = caseHistoryThreeInfoAddActivity;
    editText = edittext;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  private final EditText editText;
  @Override
  public boolean onTouch(View view, MotionEvent motionevent) {
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();
    editText.setSelection(editText.getText().length());
    InputMethodManager inputmethodmanager = (InputMethodManager) activity
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputmethodmanager.showSoftInput(editText, 0);
    // Returning false leaves the touch unconsumed, so the view still gets its normal touch
    // handling.
    return false;
  }
}
