/*
 * Closes the notification detail screen when its back control is tapped, by finishing the activity
 * and then calling Util.activityExit on it.
 */
package com.lordator.casehistory;

import android.view.View;
import android.view.View.OnClickListener;

import com.lordator.app.util.Util;

class BackClickListener implements OnClickListener {
	final NotificationRigthItemActivity activity;
	BackClickListener(NotificationRigthItemActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Util.activityExit(activity);
	}
}
