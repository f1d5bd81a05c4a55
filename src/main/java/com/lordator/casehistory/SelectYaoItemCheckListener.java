/*
 * Flips the "checked" value of one row in the drug adapter's items list on each click, and sets
 * the row's RadioButton to that new value so the widget follows the data.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import java.util.Map;

class SelectYaoItemCheckListener implements OnClickListener{
	private final int position;
	private final RadioButton checkBox;
	final Select_Yao_Activity.DrugAdapter adapter;
	
	SelectYaoItemCheckListener(Select_Yao_Activity.DrugAdapter adapter, int position,
			RadioButton checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
		
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> rowMap = adapter.items.get(position);
		// The row must carry a Boolean under "checked"; a missing value makes the unboxing fail.
		boolean isChecked = (Boolean)rowMap.get("checked");
		// The widget takes the negated old value, so a row that was true becomes false in both the
		// button and the map.
		checkBox.setChecked(!isChecked);
		rowMap.remove("checked");
		rowMap.put("checked", !isChecked);
		adapter.items.set(position, rowMap);
	}
}
