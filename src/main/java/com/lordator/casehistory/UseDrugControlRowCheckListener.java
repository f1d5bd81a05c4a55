/*
 * Handles a click on one row of the drug control list: it negates that row's "checked" value in
 * the adapter's drugItems and sets the row's RadioButton to the new value.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import java.util.Map;

class UseDrugControlRowCheckListener implements OnClickListener{
	private final int position;
	private final RadioButton checkBox;
	final UseDrugControlActivity.DrugAdapter adapter;
	
	UseDrugControlRowCheckListener(UseDrugControlActivity.DrugAdapter adapter, int position,
			RadioButton checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
		
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> rowMap = adapter.drugItems.get(position);
		// The row map must hold a Boolean under "checked", or the unboxing throws here.
		boolean isChecked = (Boolean)rowMap.get("checked");
		// The button takes the negated old value, so a row that was false becomes true in both
		// places.
		checkBox.setChecked(!isChecked);
		rowMap.remove("checked");
		rowMap.put("checked", !isChecked);
		adapter.drugItems.set(position, rowMap);
	}
}
