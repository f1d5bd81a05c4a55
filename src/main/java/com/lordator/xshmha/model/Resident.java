/*
 * Carries one follow-up reminder between the server record, the local followup table and the
 * alarm. Every value is a string set one by one, except rowId, which is numeric.
 */
package com.lordator.xshmha.model;

/**
 * A follow-up reminder (table followup), mirroring a server VisitRemind record: dataType is its
 * Datatype ("A" for a new record, "E" for an edit), id the server ID, createDate, updateDate and
 * createUser the CreateDate, UpdateDate and CreateUser, subject the title, visitDate
 * ("yyyy-MM-dd") and visitTime ("HH:mm") the two halves of VisitTime, remindTime how long before
 * the visit to remind, contents the text, projectId the project ID, status "1" when the reminder
 * is on and "0" when off, and alarm the value sent as the alarm's request code. rowId is the local
 * row id, filled only when the row is read back from the database.
 */
public class Resident {
	/**
	 * The one-letter value is stored without any check.
	 */
	private String dataType;
	private String id;
	private String createDate;
	private String updateDate;
	private String createUser;
	private String subject;
	/**
	 * Date and time are held as two strings, so code that needs the visit moment must combine and
	 * parse them itself.
	 */
	private String visitDate;
	private String visitTime;
	/**
	 * How long before the visit to remind, held as text; this class fixes no unit for it.
	 */
	private String remindTime;
	private String contents;
	private String projectId;
	/**
	 * Text, so it is compared with "1" and "0" as strings; any other value is stored as given.
	 */
	private String status;
	/**
	 * Held as text, while an alarm's request code is an int, so this value must parse as one.
	 */
	private String alarm;
	/**
	 * Defaults to 0 for a reminder built from server data, because only reading a row fills it; a
	 * reminder that has not been read back carries 0.
	 */
	private int rowId;

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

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

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
}
