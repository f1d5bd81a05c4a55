/*
 * Holds one queued upload as a row of the sync table, with id its only number and the queued
 * payload kept as a single string.
 */
package com.lordator.xshmha.model;

/**
 * A row of the sync queue (table sync), with its column names. id is the row id; type says what
 * kind of upload data holds; dataType is "A", "E" or "D"; examineId is the ID of the queued
 * record (the first element of data).
 */
public class UserProfile {
	/**
	 * 0 until it is set, so an object that has not been stored or read back carries 0.
	 */
	private int id;
	private String type;
	private String data;
	/**
	 * Kept as a string in whatever format the caller supplies.
	 */
	private String updateTime;
	/**
	 * Stored unchecked: any value besides "A", "E" or "D" passes through.
	 */
	private String dataType;
	private String projectId;
	/**
	 * Kept beside data, not derived from it; setData does not update it, so the caller must set
	 * both.
	 */
	private String examineId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getExamineId() {
		return examineId;
	}

	public void setExamineId(String examineId) {
		this.examineId = examineId;
	}
}
