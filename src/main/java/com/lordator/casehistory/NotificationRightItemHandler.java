/*
 * Fills the notification detail screen when a message arrives. It finds the notification whose id
 * equals the activity's notificationId, copies it as a read Summary, records it, and then shows
 * its title, body, type and formatted date. The values pass through the activity's setters and are
 * read back after the loop. The views therefore show whatever the last match stored, or earlier
 * values if nothing matched.
 */
package com.lordator.casehistory;

import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordator.xshmha.entity.NotificationRecord;
import com.lordator.xshmha.model.Summary;
import com.lordator.app.util.NotificationDateStore;
import com.lordator.app.util.Util;

class NotificationRightItemHandler extends Handler {
	final NotificationRigthItemActivity activity;
	NotificationRightItemHandler(NotificationRigthItemActivity activity){
		this.activity = activity ;
	}
	public void handleMessage(Message msg) {

		// A null notificationId matches nothing. With duplicate ids, every match is appended again
		// and the record table is reset each time, leaving the last match's date.
		for (int i = 0; i < activity.notifications.size(); i++) {
			if (activity.notificationId != null
					&& activity.notificationId.equals(activity.notifications
							.get(i).getId())) {
				Summary item = new Summary();
				item.setId(activity.notifications.get(i).getId());
				item.setBody(activity.notifications.get(i).getBody());
				activity.setUserName(activity.notifications.get(i)
						.getBody());
				item.setCreateDay(activity.notifications.get(i).getCreateDay());
				item.setCreateDate(activity.notifications.get(i).getCreateDate());
				activity.setHospitalId(activity.notifications.get(i).getCreateDate());
				item.setMessageType(activity.notifications.get(i).getMessageType());
				activity.setCityCode(activity.notifications.get(i).getMessageType());

				item.setReadFlag("1");
				item.setTitle(activity.notifications.get(i).getTitle());
				activity.setToken(activity.notifications.get(i).getTitle());
				activity.notificationList.add(item);
				activity.notificationStore.insert(item);
				NotificationDateStore.setDate(item.getCreateDate());
				NotificationRecord record = new NotificationRecord();
				record.setDataTime(NotificationDateStore.getDate());
				Log.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbgetDataTime", ""+NotificationDateStore.getDate());
				// Calling deleteAll before insert keeps exactly one record, holding the latest
				// create date.
				activity.notificationDao.deleteAll();
				activity.notificationDao.insert(record);
			}
		}
		Util.dismissDialogIfShowing(activity);
		activity.titleView.setText(activity.getToken());
		activity.bodyView.setText(activity.getUserName());

		activity.titleFontView.setText(activity.getCityCode());

		String dateString;
		try {
			// getHospitalId holds the create date set above; if formatting throws, the date view
			// keeps its earlier text.
			dateString = activity.formatDate(activity.getHospitalId());
			activity.dateView.setText(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.handleMessage(msg);
		
	};
}
