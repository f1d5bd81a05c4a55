/*
 * Click handler for the second book tab, the mirror of TabOneClickListener. When bookType is "1"
 * it swaps both tab backgrounds, sets bookType to "2", clears Util.labelList and calls loadData.
 * Otherwise it does nothing.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class TabTwoClickListener implements View.OnClickListener {
	final HealthTipsActivity activity;
	TabTwoClickListener(HealthTipsActivity a1){
		activity=a1;
	}

	@Override
	public void onClick(View v) {
		if(activity.bookType=="1"){
			activity.bookTab1.setBackgroundResource(R.drawable.photo_book_tab1_one);
			activity.bookTab2.setBackgroundResource(R.drawable.photo_book_tab2_two);
			activity.bookType = "2";
			Util.labelList.clear();
			activity.loadData();
		}
	}

}
