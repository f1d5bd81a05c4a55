/*
 * Writes the picked date into whichever EditText was clicked last, as year-month-day, with month
 * and day padded to two digits.
 */
package com.lordator.casehistory;

import android.widget.DatePicker;

class CaseHistoryTwoDateSetListener implements android.app.DatePickerDialog.OnDateSetListener {
  CaseHistoryTwoDateSetListener(CaseHistoryTwoAddActivity casehistorytwoaddactivity) {
    activity = casehistorytwoaddactivity;
  }

  final CaseHistoryTwoAddActivity activity;
  @Override
  public void onDateSet(DatePicker datepicker, int i, int j, int k) {
    activity.pickedDay = i;
    String s;
    String s1;
    // The picker's month is zero-based, so one is added, and values 0 to 8 become 01 to 09; for
    // example, year 2015, month 2 and day 5 give "2015-03-05".
    if (j < 9) {
      activity.pickedYear = j + 1;
      s = (new StringBuilder("0")).append(activity.pickedYear).toString();
    } else {
      activity.pickedYear = j + 1;
      s = String.valueOf(activity.pickedYear);
    }
    if (k <= 9) {
      activity.pickedMonth = k;
      s1 = (new StringBuilder("0")).append(activity.pickedMonth).toString();
    } else {
      activity.pickedMonth = k;
      s1 = String.valueOf(activity.pickedMonth);
    }
    activity.lastEditText.setText((new StringBuilder(String
        .valueOf(activity.pickedDay))).append("-").append(s)
        .append("-").append(s1).toString());
  }
}
