/*
 * Click listener for the CustomDialog's pickers that writes the picked value into the given text
 * views and then closes the dialog. Mode 1 writes the DatePicker as year-month-day. Mode 2 writes
 * the TimePicker as hour:minute. Any other mode writes nothing. Each number goes through
 * owner.formatTwoDigits before it is joined.
 */
package com.lordator.app.util;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.casehistory.R;

import java.util.List;

class DatePickerClickListener implements View.OnClickListener {
	final CustomDialog owner;
	private final int mode;
	private final EditText editText;
	private final DatePicker datePicker;
	private final TextView textView;
	private final List editTexts;
	private final String tagId;
	private final TimePicker timePicker;
	
	DatePickerClickListener(CustomDialog owner, int mode, EditText editText,
			DatePicker datePicker, TextView textView, List editTexts,
			String tagId, TimePicker timePicker) {
		this.owner = owner;
		this.mode = mode;
		this.editText = editText;
		this.datePicker = datePicker;
		this.textView = textView;
		this.editTexts = editTexts;
		this.tagId = tagId;
		this.timePicker = timePicker;
	}
	
	public void onClick(View arg0) {
		if (mode == 1) {
			if (editText != null) {
				// DatePicker months start at zero, hence the +1. For June 5, getMonth() is 5 and
				// getDayOfMonth() is 5, so the text is built from formatTwoDigits(6) and
				// formatTwoDigits(5).
				editText.setText(new StringBuilder()
						.append(owner.formatTwoDigits(datePicker.getYear()))
						.append("-")
						.append(owner.formatTwoDigits(datePicker.getMonth() + 1))
						.append("-")
						.append(owner.formatTwoDigits(datePicker
								.getDayOfMonth())).toString());
			}
			if (textView != null) {
				textView.setText(new StringBuilder()
						.append(owner.formatTwoDigits(datePicker.getYear()))
						.append("-")
						.append(owner.formatTwoDigits(datePicker.getMonth() + 1))
						.append("-")
						.append(owner.formatTwoDigits(datePicker
								.getDayOfMonth())).toString());
			}
			// Every EditText in the list whose et_tag_id tag equals tagId also gets the date. Each
			// entry needs a String tag there.
			if (editTexts != null) {
				int size = editTexts.size();
				for (int i = 0; i < size; i++) {
					EditText et = (EditText) editTexts.get(i);
					if (((String) et.getTag(R.id.et_tag_id))
							.equals(tagId)) {
						et.setText(new StringBuilder()
								.append(owner.formatTwoDigits(datePicker
										.getYear()))
								.append("-")
								.append(owner.formatTwoDigits(datePicker
										.getMonth() + 1))
								.append("-")
								.append(owner.formatTwoDigits(datePicker
										.getDayOfMonth())).toString());
					}
				}
			}
		} else if (mode == 2) {
			// Mode 2 fills only editText and textView, and the editTexts list is left untouched.
			if (editText != null) {
				editText.setText(new StringBuilder()
						.append(owner.formatTwoDigits(
								timePicker.getCurrentHour().intValue()))
						.append(":")
						.append(owner.formatTwoDigits(
								timePicker.getCurrentMinute().intValue())).toString());
				
			}
			if (textView != null) {
				textView.setText(new StringBuilder()
						.append(owner.formatTwoDigits(
								timePicker.getCurrentHour().intValue()))
						.append(":")
						.append(owner.formatTwoDigits(
								timePicker.getCurrentMinute().intValue())).toString());
			}
		}
		// The dialog closes after the values are written, in every mode.
		owner.dialog.cancel();
		owner.dialog.dismiss();
	}
}
