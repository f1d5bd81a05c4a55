/*
 * Gathers the names of all checked rows in the shared static filteredRowMaps list into one string
 * and returns it as the "add" extra with RESULT_OK, then closes the screen.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Map;

class UseDrugControlSubmitListener implements OnClickListener {
	
	final UseDrugControlActivity activity;
	
	UseDrugControlSubmitListener(UseDrugControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		StringBuffer buffer = new StringBuffer();
		
		for (int i=0; i < UseDrugControlActivity.filteredRowMaps.size(); i++) {
			Map<String, Object> rowMap = UseDrugControlActivity.filteredRowMaps.get(i);
			boolean checked = (Boolean)rowMap.get("checked");
			String value = (String)rowMap.get("name");
			
			// Each checked name is followed by one space, so checked rows "A" and "B" give "A B "
			// and no checked rows give an empty string.
			if (checked) {
				buffer.append(value + " ");

			}
		}
		intent.putExtra("add", buffer.toString());

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
