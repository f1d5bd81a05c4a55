/*
 * Handles a tap on a notification row held in a two-panel swipe view. A tap on a row slid open to
 * its right panel slides it back; any other tap marks the notification read and opens its detail
 * screen.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.lordator.xshmha.model.Summary;
import com.lordator.app.util.NotificationDateStore;
import com.lordator.xshmha.view.TwoPanelScrollView;

class NotificationItemClickListener implements OnClickListener {
	private final TwoPanelScrollView panel;
	private final Summary item;
final NotificationActivity.NotificationAdapter owner;
	NotificationItemClickListener(NotificationActivity.NotificationAdapter owner,
			TwoPanelScrollView view, Summary item) {
		this.owner = owner;
		this.panel = view;
		this.item = item; 
	}

	@Override
	public void onClick(View view) {
		if (panel.isRightShown() && !panel.isLeftShown()) {
			panel.showLeftPanel();
		} else {
			owner.activity.adapter.notifyDataSetChanged();
			// Read state goes both to the in-memory item and to notificationDb, so the extra
			// NotificatFlag below is always "1".
			item.setReadFlag("1");
			owner.activity.notificationDb.updateFlag(item.getId(), "1");
			// The contains check keeps each id in the shared dates list at most once, even after
			// repeated taps.
			if(!NotificationDateStore.dates.contains(item.getId()))
				NotificationDateStore.dates.add(item.getId());
			Intent intent = new Intent(owner.activity,
					NotificationRigthItemActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("body", item.getBody());
			intent.putExtra("MessageType", item.getMessageType());
			intent.putExtra("CreateTimeDate", item.getCreateDate());
			intent.putExtra("NotificatFlag", item.getReadFlag());
			intent.putExtra("activity_flag", 2);
			owner.activity.startActivity(intent);
		}
	}
}
