/*
 * Forwards a click to the View.OnClickListener that ValuePicker holds at click time, and does
 * nothing when that field is null.
 */
package com.lordator.xshmha.view;

import android.view.View;

class PickerClickListener implements View.OnClickListener {
	final ValuePicker valuePicker;
	
	PickerClickListener(ValuePicker valuePicker) {
		super();
		this.valuePicker = valuePicker;
	}

	@Override
	public void onClick(View v) {
		if(valuePicker.onClickListener != null){
			valuePicker.onClickListener.onClick(v);
		}
	}

}
