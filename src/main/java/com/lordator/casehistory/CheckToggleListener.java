/*
 * Click handler for one row of the drug list adapter that flips that row's "checked" flag in
 * owner.items and mirrors the new value on the row's RadioButton.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.RadioButton;

import java.util.Map;

class CheckToggleListener implements android.view.View.OnClickListener {
	
	private final int position;
	private final RadioButton checkBox;
	final EmergencyMedicineActivity.DrugListAdapter owner;
	CheckToggleListener(EmergencyMedicineActivity.DrugListAdapter b1, int i, RadioButton button){
		owner = b1;
		position = i;
		checkBox = button;
	}

	@Override
	public void onClick(View v) {
	    @SuppressWarnings("unchecked")
	    Map<String, Object> item = (Map<String, Object>) owner.items.get(position);
	    // Unboxing requires the row map to hold a Boolean under "checked"; a missing key throws
	    // NullPointerException here, before anything changes.
	    boolean checked = (Boolean) item.get("checked");
	    checkBox.setChecked(!checked);
	    item.remove("checked");
	    item.put("checked", !checked);
	    owner.items.set(position, item);
	}
}
