/*
 * Exposes a visit reminder only through getters; no code in this class ever writes its fields.
 */
package com.lordator.xshmha.model;

/**
 * A visit reminder row of RemindActivity (Util.entryList). remindTime is how long before the visit
 * to remind, id the server ID, title and content the reminder's text, visitDateTime the visit as
 * "yyyy/MM/dd HH:mm:ss", and alarmCode the alarm's request code (a number held as text). unused is
 * read by the list adapter but its value is never used. Nothing in the app fills this list yet, so
 * it has no setters.
 */
public class PersonName {
	private String remindTime;
	private String id;
	private String unused;
	private String title;
	/**
	 * Text, not a date value; parsing it in the stated pattern is left to whoever reads it.
	 */
	private String visitDateTime;
	private String content;
	/**
	 * Must be parsed into an int before it can serve as a request code.
	 */
	private String alarmCode;

	public String getRemindTime() {
		return remindTime;
	}

	public String getId() {
		return id;
	}

	public String getUnused() {
		return unused;
	}

	public String getTitle() {
		return title;
	}

	public String getVisitDateTime() {
		return visitDateTime;
	}

	public String getContent() {
		return content;
	}

	public String getAlarmCode() {
		return alarmCode;
	}
}
