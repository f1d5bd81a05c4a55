/*
 * Broadcast receiver that opens the follow-up reminder screen AlarmalertCallTimePick whenever its
 * broadcast arrives.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 时间点到时调用
 *
 */
public class CallAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		   
		Intent intent2 = new Intent(context,AlarmalertCallTimePick.class);  
	    // A receiver's Context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
	    // activity from it.
	    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
	    context.startActivity(intent2);
	    
	    
	}

}
