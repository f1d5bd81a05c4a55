/*
 * Click handler for the first book tab. When bookType is "2" it swaps both tab backgrounds, sets
 * bookType to "1", clears Util.labelList and reloads through loadData. Otherwise the click does
 * nothing.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

class TabOneClickListener implements View.OnClickListener{
	final HealthTipsActivity activity;
	TabOneClickListener(HealthTipsActivity a1){
		activity = a1;
	}

	@Override
	public void onClick(View v) {
		if(activity.bookType=="2"){
			activity.bookTab1.setBackgroundResource(R.drawable.photo_book_tab1_two);
			activity.bookTab2.setBackgroundResource(R.drawable.photo_book_tab2_one);
			activity.bookType = "1";
			Util.labelList.clear();
			activity.loadData();
		}
		
	}

}
