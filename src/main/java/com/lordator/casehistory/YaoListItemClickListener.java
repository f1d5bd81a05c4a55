/*
 * Item click handler registered with RemindYaoActivity. It ignores the clicked position and id, so
 * list item taps do nothing here.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.AdapterView;

class YaoListItemClickListener implements AdapterView.OnItemClickListener {

    final RemindYaoActivity activity;

    YaoListItemClickListener(RemindYaoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
}
