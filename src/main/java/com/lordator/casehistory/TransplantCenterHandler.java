/*
 * Main-thread handler for the transplant center screen. For message 1 it refreshes the adapter,
 * sets it on the expandable list again and expands each group. Any other code only reaches the
 * base Handler.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;

class TransplantCenterHandler extends Handler {
	final TransplantCenterActivity activity;

	TransplantCenterHandler(TransplantCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			activity.expandableList.setAdapter(activity.adapter);

			// The count is read once, after setAdapter, so the loop bound stays fixed while groups
			// are expanded.
			int count = activity.expandableList.getCount();
			for (int i = 0; i < count; i++) {
				activity.expandableList.expandGroup(i);
			}

			break;
		}
		super.handleMessage(message);
	}
}
