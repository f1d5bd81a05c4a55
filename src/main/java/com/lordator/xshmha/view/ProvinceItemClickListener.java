/*
 * Handles a tap on the first-level list: it selects the tapped row, records its position in
 * ValuePicker and its id in a static field, then refills the second-level adapter with the dosage
 * strings of that entry's drugs.
 */
package com.lordator.xshmha.view;

import android.view.View;
import android.widget.AdapterView;

import com.lordator.casehistory.BaseActivity;
import com.lordator.consult.adapter.CardNumberAdapter;
import com.lordator.xshmha.model.Drug;

import java.util.ArrayList;
import java.util.List;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	
	final ValuePicker valuePicker;
	private final CardNumberAdapter provinceAdapter;
	private final CardNumberAdapter cityAdapter;
	
	
	ProvinceItemClickListener(ValuePicker valuePicker, CardNumberAdapter cardNumberAdapter,
			CardNumberAdapter cardNumberAdapter2) {
		super();
		this.valuePicker = valuePicker;
		this.provinceAdapter = cardNumberAdapter;
		this.cityAdapter = cardNumberAdapter2;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Clears the earlier second-level choice, which belonged to the previously chosen entry.
		valuePicker.cityText = null;
		provinceAdapter.setSelectedPosition(position);
		provinceAdapter.selectView(view);
		valuePicker.provincePosition = position;
		BaseActivity.lastSyncTime = BaseActivity.dataRows.get(position).getId();
		String[] cityItems = {};
		// When the test passes, the strings follow the drug list's order, e.g. three drugs give a
		// three-item array.
		if (valuePicker.provincePosition >= 0 || valuePicker.cityPosition >= 0) {
			List<Drug> cities = BaseActivity.dataRows.get(valuePicker.provincePosition).getDrugs();
			List<String> stringListCity = new ArrayList<String>();
			for (int i = 0; i < cities.size(); i++) {
				stringListCity.add(cities.get(i).getDosage());
			}
			cityItems = stringListCity.toArray(new String[stringListCity.size()]);
		}
		// An entry with no drugs, or a failed test, hands the adapter an empty array rather than
		// null.
		cityAdapter.setItems(cityItems);
	}

}
