/*
 * Runs on the controller's handler thread and handles two codes. Code 1 drops other pending 1
 * messages, starts ChartService and resets the pull counter. Code 2 rebuilds the pager from the
 * shared lists and starts SynServiceDataToServer. Other codes are ignored.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lordator.xshmha.service.ChartService;
import com.lordator.xshmha.service.SynServiceDataToServer;

class HomePagerHandler extends Handler {
	final HomePagerController controller;

	HomePagerHandler(HomePagerController controller) {
		this.controller = controller;
	}
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 1:
			controller.handler.removeMessages(1);
			Intent localIntent = new Intent(controller.context, ChartService.class);
			controller.context.startService(localIntent);
			controller.receiveCount = 0;
			return;
		case 2:
			controller.loadViewPagerData(null);
			Intent localIntent2 = new Intent(controller.context, SynServiceDataToServer.class);
			controller.context.startService(localIntent2);
			return;
		}
	}
}
