package com.lordator.xshmha.model;

/**
 * One feedback message: key is the user id (local) or the opinion ID (loaded), value the text,
 * note "false" for a message not yet sent.
 */
public class Setting {
	private String key;
	private String value;
	private String startTime;
	private String endTime;
	private String note;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
