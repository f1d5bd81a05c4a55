/*
 * Turns the date chosen in a date picker into a zero-padded "year-month-day" string in
 * birthdayEdit, and keeps the year, the 1-based month and the day on the activity in rangeStart,
 * rangeEnd and selectedIndex3.
 */
package com.lordator.casehistory;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthDatePickedListener implements android.app.DatePickerDialog.OnDateSetListener {
	final RegisterSetPasswordActivity activity;

	BirthDatePickedListener(RegisterSetPasswordActivity registertwoactivity) {
		activity = registertwoactivity;
	}

	public void onDateSet(DatePicker datepicker, int i, int j, int k) {
		activity.rangeStart = i;
		String s;
		// month is zero-based, so pad only months 1 to 9
		if (j < 9) {
			activity.rangeEnd = j+1;
			s = (new StringBuilder("0")).append(
					activity.rangeEnd ).toString();
		} else {
			activity.rangeEnd = j+1;
			s = String.valueOf(activity.rangeEnd);
		}
		String s1;
		// Days 1 to 9 get a leading zero, so i=1990, j=2, k=5 yields "1990-03-05".
		if (k <= 9) {
			activity.selectedIndex3 = k;
			s1 = (new StringBuilder("0")).append(activity.selectedIndex3)
					.toString();
		} else {
			activity.selectedIndex3 = k;
			s1 = String.valueOf(activity.selectedIndex3);
		}
		// The year is written as is, with no padding.
		activity.birthdayEdit
				.setText((new StringBuilder(String.valueOf(String
						.valueOf(activity.rangeStart)))).append("-")
						.append(s).append("-").append(s1).toString());
	}
}
