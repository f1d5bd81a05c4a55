/*
 * Holds one medicine reminder in which several getters alias the same field. One stored value
 * therefore answers both to the table's column names and to the names the screens use. Setting a
 * field changes every alias of it at once.
 */
package com.lordator.xshmha.model;

/**
 * A medicine reminder (table remind). getId() is the server ID (column remindYaoID), the same
 * value as getRemindYaoId() and getMedicineId(); the local row id is set with setId(int) and read
 * with getRowId(). The entity-style getters read the same fields under other names.
 */
public class RemindItem {
	/**
	 * The local row id; it stays 0 until setId(int) is called and is kept apart from the server
	 * ID.
	 */
	private int rowId;
	private String remindYaoId;
	private String dataType;
	private String createDate;
	private String updateDate;
	private String createUser;
	private String beginDate;
	private String medTime;
	private String remindTime;
	private String drug;
	private String repeatTime;
	private String contents;
	private String status;
	private String projectId;
	private String alarm;

	/**
	 * Reads remindYaoId; there is no field named id.
	 */
	public String getId() {
		return remindYaoId;
	}

	/**
	 * Overloaded by argument type: setId("x") sets the server ID, while setId(5) sets the row id.
	 * A call with an int literal therefore never touches remindYaoId.
	 */
	public void setId(String id) {
		this.remindYaoId = id;
	}

	public int getRowId() {
		return rowId;
	}

	public void setId(int rowId) {
		this.rowId = rowId;
	}

	public String getRemindYaoId() {
		return remindYaoId;
	}

	public void setRemindYaoId(String remindYaoId) {
		this.remindYaoId = remindYaoId;
	}

	public String getMedicineId() {
		return remindYaoId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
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

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * Alias of getBeginDate.
	 */
	public String getDate() {
		return beginDate;
	}

	public String getMedTime() {
		return medTime;
	}

	public void setMedTime(String medTime) {
		this.medTime = medTime;
	}

	/**
	 * Alias of getMedTime.
	 */
	public String getTime() {
		return medTime;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getContent() {
		return remindTime;
	}

	public String getDrug() {
		return drug;
	}

	public void setDrug(String drug) {
		this.drug = drug;
	}

	/**
	 * Alias of getDrug.
	 */
	public String getMedicine() {
		return drug;
	}

	public String getRepeatTime() {
		return repeatTime;
	}

	public void setRepeatTime(String repeatTime) {
		this.repeatTime = repeatTime;
	}

	/**
	 * Alias of getRepeatTime.
	 */
	public String getFrequency() {
		return repeatTime;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getAlarm() {
		return alarm;
	}

	public void setAlarm(String alarm) {
		this.alarm = alarm;
	}

	/**
	 * Returns the alarm text, so a caller that needs an int request code must parse it.
	 */
	public String getRequestCode() {
		return alarm;
	}
}
