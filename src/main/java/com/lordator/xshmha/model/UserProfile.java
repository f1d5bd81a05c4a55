package com.lordator.xshmha.model;

/**
 * A row of the sync queue (table sync).
 * SyncDao uses the column names; the callers that queue a row use a second set, and the medicine
 * reminder delete a third: type = name, data = phone, updateTime = address = time, dataType =
 * gender = status ("A"/"E"/"D"), projectId = birthday = frequency, examineId = remark = the
 * record ID (setId(String), setSortOrder(String)); the row id is set with setId(int) and read
 * with getSortOrder().
 */
public class UserProfile {
	private int id;
	private String type;
	private String data;
	private String updateTime;
	private String dataType;
	private String projectId;
	private String examineId;

	public void setId(int id) {
		this.id = id;
	}

	public int getSortOrder() {
		return id;
	}

	public void setSortOrder(String examineId) {
		this.examineId = examineId;
	}

	public void setId(String examineId) {
		this.examineId = examineId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String value) {
		this.type = value;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPhone() {
		return data;
	}

	public void setPhone(String value) {
		this.data = value;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setAddress(String value) {
		this.updateTime = value;
	}

	public void setTime(String value) {
		this.updateTime = value;
	}

	public String getDataType() {
		return dataType;
	}

	public void setGender(String value) {
		this.dataType = value;
	}

	public void setStatus(String value) {
		this.dataType = value;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setBirthday(String value) {
		this.projectId = value;
	}

	public void setFrequency(String value) {
		this.projectId = value;
	}

	public String getExamineId() {
		return examineId;
	}

	public void setRemark(String value) {
		this.examineId = value;
	}
}
