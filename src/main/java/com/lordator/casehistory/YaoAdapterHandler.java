/*
 * Message handler for Select_Yao_Activity. When what is 1 it builds a new DrugAdapter from
 * getCheckedItems(). For every message it sets the activity's current adapter on the list.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class YaoAdapterHandler extends Handler {

    final Select_Yao_Activity activity;

    YaoAdapterHandler(Select_Yao_Activity activity) {
        this.activity = activity;
    }

	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			activity.adapter = activity.new DrugAdapter(activity, activity.getCheckedItems());
		}
		activity.listView.setAdapter(activity.adapter);
		super.handleMessage(msg);
	}
	
}
