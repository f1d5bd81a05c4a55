/*
 * Holds one feedback message as strings, so the sent flag is compared with "true" and "false" as
 * text, not as a boolean.
 */
package com.lordator.xshmha.model;

/**
 * One feedback message. key is the user id for a message written here (sent as "userID" on a
 * retry) and the opinion ID for one loaded from the server. opinionType is "1" for the user's
 * message and "2" for a reply. sentFlag is "true" or "false" once a send has been tried.
 */
public class Setting {
	/**
	 * One field with two meanings, so code must know whether the message was written here or
	 * loaded before using it as an ID.
	 */
	private String key;
	private String message;
	private String createDate;
	private String opinionType;
	/**
	 * Null until a send is tried, which gives three states: not tried, sent and failed.
	 */
	private String sentFlag;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOpinionType() {
		return opinionType;
	}

	public void setOpinionType(String opinionType) {
		this.opinionType = opinionType;
	}

	public String getSentFlag() {
		return sentFlag;
	}

	public void setSentFlag(String sentFlag) {
		this.sentFlag = sentFlag;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
