/*
 * Handles a tap on the second-level list: it marks the tapped row selected and stores the dosage
 * and drug name of that row's entry in shared fields.
 */
package com.lordator.xshmha.view;

import android.view.View;
import android.widget.AdapterView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.consult.adapter.CardNumberAdapter;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final ValuePicker valuePicker;
	private final CardNumberAdapter cityAdapter;
	
	CityItemClickListener(ValuePicker valuePicker,
			CardNumberAdapter cardNumberAdapter) {
		super();
		this.valuePicker = valuePicker;
		this.cityAdapter = cardNumberAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		cityAdapter.setSelectedPosition(position);
		cityAdapter.selectView(view);
		// Reads from the entry at valuePicker.provincePosition, so a first-level tap must have set
		// that index before this one.
		valuePicker.cityText = BaseActivity.dataRows.get(valuePicker.provincePosition).getDrugs().get(position).getDosage();
		BaseActivity.deviceId = BaseActivity.dataRows.get(valuePicker.provincePosition).getDrugs().get(position).getDrugName();
	}

}
