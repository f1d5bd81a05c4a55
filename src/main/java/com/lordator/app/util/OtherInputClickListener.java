/*
 * Confirms a selection in the CustomDialog that may include a free-text other entry. It closes the
 * dialog and builds owner.selectedValue from the selected set and the spare text field. It keeps
 * the SelectedData holding the typed text and writes both onto the target text view. Finally it
 * resets the selection state and, given a key, calls owner.invokeActivityMethod.
 */
package com.lordator.app.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordator.casehistory.R;
import com.lordator.xshmha.list.SelectedData;

class OtherInputClickListener implements View.OnClickListener{
	final CustomDialog owner;
	private final Context context;
	private final TextView textView;
	private final EditText editText;
	private final String key;
	private final Object tag;
	private final Object extra;
	
	OtherInputClickListener(CustomDialog owner, Context context,
			TextView textView, EditText editText, String key, Object tag,
			Object extra) {
		this.owner = owner;
		this.context = context;
		this.textView = textView;
		this.editText = editText;
		this.key = key;
		this.tag = tag;
		this.extra = extra;
	}
	
	public void onClick(View arg0) {
		owner.dialog.cancel();
		owner.dialog.dismiss();
		if (owner.multiSelect) {
			String selectedValues = owner.getSelectedString();
			if (owner.spareView != null) {
				EditText et = (EditText) owner.spareView.findViewById(R.id.et_text);
				// When text has been typed, the earlier other text leaves the set and the label 其他
				// is appended to the remaining joined values. The typed text also goes into the
				// SelectedData tagged on the spare view.
				if ((et.getText().toString() != null) && (!"".equals(et.getText().toString()))) {
					owner.selectedSet.remove(owner.otherText);
					
					if ((owner.otherText != null) && (!"".equals(owner.otherText))) {
						selectedValues = owner.getSelectedString();
					}
					owner.selectedValue = "其他";
					owner.selectedData = (SelectedData) owner.spareView.getTag(R.id.other_data_obj);
					if (owner.selectedData != null) {
						owner.selectedData.value = et.getText()
								.toString();
					}
					owner.selectedValue = (selectedValues + owner.selectedValue);
				} else {
					owner.selectedData = null;
					// With no typed text, everything from the last comma on is cut off, so "a,b,"
					// becomes "a,b". If there is no comma, selectedValue keeps its earlier value.
					if ((selectedValues != null) && (selectedValues.lastIndexOf(",") != -1)) {
						owner.selectedValue = selectedValues.substring(0, selectedValues.lastIndexOf(","));
					}
				}
			} else {
				owner.selectedData = null;
				if ((selectedValues != null) && (selectedValues.lastIndexOf(",") != -1)) {
					owner.selectedValue = selectedValues.substring(0, selectedValues.lastIndexOf(","));
				}
			}
		}else{
			// In single-select mode the typed text is stored only when a SelectedData was already
			// chosen.
			if(owner.spareView != null){
				EditText et = (EditText) owner.spareView.findViewById(R.id.et_text);
				if(owner.selectedData != null){
					owner.selectedData.value = et.getText().toString();
				}
				owner.selectedValue = "其他";
			}
		}
		owner.dispatchVisibility(owner.selectedValue, context);
		if (textView != null) {
			textView.setText(owner.selectedValue);
			// The SelectedData travels with the view as a tag, so later code can read the typed
			// text back.
			textView.setTag(R.id.other_data_obj, owner.selectedData);
		}else if(editText != null){
			editText.setText(owner.selectedValue);
			editText.setTag(R.id.other_data_obj, owner.selectedData);
		}
		// Clearing the set and the value makes the next opening start from an empty selection.
		if (owner.selectedSet != null) {
			owner.selectedSet.clear();
		}
		owner.selectedValue = "";
		if (key != null && !"".equals(key)) {
			owner.invokeActivityMethod(key, tag, extra);
		}
	}
}
