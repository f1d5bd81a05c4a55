/*
 * Receiver for the info screen's broadcasts: the initData action posts message 8, which
 * MyInfoHandler turns into loadFieldValues, then calls Util.dismissDialogIfShowing; the
 * isVisibility action shows or hides views in activity.containerViews from the extras.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

import java.util.Iterator;
import java.util.Map;

class MyInfoBroadcastReceiver extends BroadcastReceiver
{
	final UserVerificationMyInfoActivity activity;

	MyInfoBroadcastReceiver(UserVerificationMyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equals("user_verification_myInfo_initData"))
		{
			activity.handler.sendEmptyMessage(8);
			Util.dismissDialogIfShowing(activity);
		}
		else if(action.equals("user_verification_myInfo_isVisibility"))
		{
			String visibility = intent.getStringExtra("isVisibility");
			String parentid = intent.getStringExtra("parentid");
			String id = intent.getStringExtra("id");
			//取出binder中的数据	
			if(!"".equals(visibility) && !"".equals(parentid))
			{
				// Skipped when isVisibility or parentid is an empty string.
				Iterator<Map.Entry<String, View>> iter = activity.containerViews.entrySet().iterator();
				while (iter.hasNext())
				{
					//Binder中的数据遍历
					Map.Entry<String, View> entry = iter.next();
					View binderView = (View)entry.getValue();
					String binderParentid = entry.getKey();
					// Only entries keyed by parentid change: the one whose tag_id tag equals id is
					// shown when isVisibility is 有, and each other one is hidden with GONE; other
					// keys stay untouched.
					if(binderParentid.equals(parentid) && visibility.equals("有") && binderView.getTag(R.id.tag_id).equals(id))
						binderView.setVisibility(View.VISIBLE);//binder中数据是否是用户输入的那一个
					else if(binderParentid.equals(parentid))
						binderView.setVisibility(View.GONE); 
				}
			}
		}
	}
}
