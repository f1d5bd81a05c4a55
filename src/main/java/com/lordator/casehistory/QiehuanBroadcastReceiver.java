/*
 * On the UserVerificationQiehuanActivity_lv_setAdapter broadcast, logs the size of the shared
 * BaseActivity.recordList, builds a SwitchTabAdapter over it and sets it on itemList3; other
 * actions are ignored.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.consult.adapter.SwitchTabAdapter;

class QiehuanBroadcastReceiver extends BroadcastReceiver
{
	final UserVerificationQiehuanActivity activity;

	QiehuanBroadcastReceiver(UserVerificationQiehuanActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("UserVerificationQiehuanActivity_lv_setAdapter"))
		{
			Log.d("short", "qiehuanBroadcastReceiver," + BaseActivity.recordList.size());
			// Each broadcast builds a new adapter and replaces the old one rather than updating
			// it.
			activity.adapter = new SwitchTabAdapter(activity,BaseActivity.recordList);
			activity.itemList3.setAdapter(activity.adapter);
		}		
	}
}
