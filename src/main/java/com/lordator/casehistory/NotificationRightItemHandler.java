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

		for (int i = 0; i < activity.notifications.size(); i++) {
			if (activity.notificationId != null
					&& activity.notificationId.equals(activity.notifications
							.get(i).getCode())) {
				Summary item = new Summary();
				item.setCode(activity.notifications.get(i).getCode());
				item.setOwner(activity.notifications.get(i).getOwner());
				activity.setUserName(activity.notifications.get(i)
						.getOwner());
				item.setEndTime(activity.notifications.get(i).getEndTime());
				item.setName(activity.notifications.get(i).getName());
				activity.setHospitalId(activity.notifications.get(i).getName());
				item.setRemark(activity.notifications.get(i).getRemark());
				activity.setCityCode(activity.notifications.get(i).getRemark());

				item.setStartTime("1");
				item.setStatus(activity.notifications.get(i).getStatus());
				activity.setToken(activity.notifications.get(i).getStatus());
				activity.notificationList.add(item);
				activity.notificationStore.insert(item);
				NotificationDateStore.setDate(item.getName());
				NotificationRecord record = new NotificationRecord();
				record.setDataTime(NotificationDateStore.getDate());
				Log.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbgetDataTime", ""+NotificationDateStore.getDate());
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
