/*
 * Flips the "checked" flag of one row in the drug adapter's items list and shows the new value on
 * that row's RadioButton, so the row data and the widget agree after each click.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import java.util.Map;

class SelectYaoCheckListener implements OnClickListener{
	private final int position;
	private final RadioButton checkBox;
	final Select_Yao_Activity.DrugAdapter adapter;
	
	SelectYaoCheckListener(Select_Yao_Activity.DrugAdapter adapter, int position,
			RadioButton checkBox) {
		this.adapter = adapter;

		this.position = position;
		this.checkBox = checkBox;
		
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> rowMap = adapter.items.get(position);
		// Each row map must hold a Boolean under "checked"; the cast and unboxing fail for a
		// missing or non-Boolean value.
		boolean isChecked = (Boolean)rowMap.get("checked");
		checkBox.setChecked(!isChecked);
		rowMap.remove("checked");
		rowMap.put("checked", !isChecked);
		// The map was already changed in place, and writing it back stores the same object at the
		// same position.
		adapter.items.set(position, rowMap);
	}
}
