/*
 * Main-thread handler for the drug control screen. Message 1 builds a new DrugAdapter from
 * getDrugItems. Every message, whatever its code, then sets the activity's current adapter on the
 * drug list.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class UseDrugControlHandler extends Handler {
	final UseDrugControlActivity activity;
	
	UseDrugControlHandler(UseDrugControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
	    case 1:
	    	activity.drugAdapter = activity.new DrugAdapter(activity, activity.getDrugItems());
	    	break;
		}
		// This runs after the switch for all codes, so a code other than 1 sets the adapter that
		// the activity already holds.
		activity.drugList.setAdapter(activity.drugAdapter);
		super.handleMessage(msg);
	}
}
