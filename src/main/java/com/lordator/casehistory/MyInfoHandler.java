/*
 * Dispatches the codes the info screen posts to its handler: 1 shows toastMessage centred and
 * closes the screen, 6 and 7 refresh, 8 loads and 10 fills field values; other codes do nothing.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.Util;

class MyInfoHandler extends Handler
{
	final UserVerificationMyInfoActivity activity;
	
	MyInfoHandler(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// Message 7 is queued before finish, so refreshIfOnline still runs after the close
				// is requested.
				activity.handler.sendEmptyMessage(7);
				Util.dismissDialogIfShowing(activity);
				activity.toast = Toast.makeText(activity, activity.toastMessage, Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
				activity.finish();
				break;
			case 6:
				activity.refreshWithNetworkCheck();
				break;
			case 7:
				activity.refreshIfOnline();
				break;
			case 8:
				activity.loadFieldValues();
				break;
			case 10:
				activity.fillFieldValues();
				break;
		}
	}
}
