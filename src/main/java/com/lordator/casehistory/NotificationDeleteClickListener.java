/*
 * Deletes one notification row. It removes the captured position from Util.recordList and deletes
 * the stored record with the item's id through the activity's notificationDb. It then tells the
 * adapter to redraw.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.xshmha.model.Summary;
import com.lordator.app.util.Util;

class NotificationDeleteClickListener implements View.OnClickListener {
	final NotificationActivity.NotificationAdapter adapter;
	private final int position;
	private final Summary item;

	NotificationDeleteClickListener(
			NotificationActivity.NotificationAdapter notificationadapter,
			int i, Summary map1) {
		super();
		adapter = notificationadapter;
		position = i;
		item = map1;
	}

	@Override
	public void onClick(View view) {
		Util.recordList.remove(position);
		adapter.activity.notificationDb.deleteByAsId(item
				.getId());
		adapter.notifyDataSetChanged();

	}
}
