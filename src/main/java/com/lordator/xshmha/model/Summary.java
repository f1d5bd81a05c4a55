/*
 * Holds one notification as strings, with createDay repeating the date part of createDate, so the
 * two must be set together to stay in step.
 */
package com.lordator.xshmha.model;

/**
 * A notification message (table Message). createDate is the server's "yyyy-MM-dd HH:mm:ss" time
 * and createDay its date part; readFlag is "1" for read and "0" for unread.
 */
public class Summary {
	private String id;
	private String createDate;
	/**
	 * Not derived here: setCreateDate does not update it. A caller that changes createDate must
	 * set this too, e.g. the first ten characters of a "yyyy-MM-dd HH:mm:ss" value.
	 */
	private String createDay;
	/**
	 * Text, compared with "1" and "0" as strings.
	 */
	private String readFlag;
	private String title;
	private String body;
	/**
	 * Stored unchecked, as given.
	 */
	private String messageType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateDay() {
		return createDay;
	}

	public void setCreateDay(String createDay) {
		this.createDay = createDay;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}
