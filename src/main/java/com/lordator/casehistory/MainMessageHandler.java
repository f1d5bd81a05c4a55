/*
 * Routes background results onto MainActivity: what 2 builds the header view, while 72 and 74
 * update the matching tab header. Any other code is ignored.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity mainactivity) {
		// The no-argument Handler constructor binds to the Looper of the thread that creates this
		// object.
		super();
		activity = mainactivity;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
		case 2:
			activity.inflateHeaderView();
			break;
		case 72:
			activity.updateTabHeaderView(72);
			break;
		case 74:
			activity.updateTabHeaderView(74);
			break;
		}

	}
}
