/*
 * Stores one date string behind three setters (setNotificationLastTime, setDate, setDataTime) and
 * two getters; all of them share the field, so the last write is what both getters return.
 */
package com.lordator.xshmha.entity;

/**
 * The date of the latest notification fetched, kept as the next request date.
 */
public class NotificationRecord {
	private String notificationLastTime;

	public String getNotificationLastTime() {
		return notificationLastTime;
	}

	public void setNotificationLastTime(String notificationLastTime) {
		this.notificationLastTime = notificationLastTime;
	}

	public String getDate() {
		return notificationLastTime;
	}

	public void setDate(String date) {
		this.notificationLastTime = date;
	}

	public void setDataTime(String dataTime) {
		this.notificationLastTime = dataTime;
	}
}
