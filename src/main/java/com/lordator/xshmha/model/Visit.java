/*
 * Holds one stored chart record: the raw XML in data, the table columns beside it, and values
 * already drawn out of that XML so screens can read them without parsing again. The drawn-out
 * values are set on their own and are not refreshed when data changes.
 */
package com.lordator.xshmha.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored record of a chart page (table examime), with the names of its columns. data is the
 * record's XML; itemId, result, score and nextDate come from the attributes of its "item"
 * element, examDate from its "检查日期" field, fieldValues from its fields and imagePaths from
 * its images.
 */
public class Visit {
	private String data;
	private String examineDataId;
	private String userId;
	private String updateDate;
	private String createDate;
	private String configType;
	private String dataType;
	private String projectId;
	private String itemId;
	private String result;
	/**
	 * Held as text, so comparing scores requires parsing them first.
	 */
	private String score;
	private String nextDate;
	/**
	 * Text as found in the field; it is not parsed here.
	 */
	private String examDate;
	/**
	 * Unlike imagePaths it starts as null, so readers must check for null before iterating it.
	 */
	private List<Option> fieldValues;
	/**
	 * Starts as an empty list and has no setter, so it is never null. Paths are added only through
	 * the list getImagePaths returns, which is this field itself, not a copy.
	 */
	private List<String> imagePaths = new ArrayList<String>();

	/**
	 * Leaves every field null except imagePaths.
	 */
	public Visit() {
	}

	/**
	 * Sets only the ID, the user and the update date; every other field stays null, except
	 * imagePaths.
	 */
	public Visit(String examineDataId, String userId, String updateDate) {
		this.examineDataId = examineDataId;
		this.userId = userId;
		this.updateDate = updateDate;
	}

	public String getExamineDataId() {
		return examineDataId;
	}

	public void setExamineDataId(String examineDataId) {
		this.examineDataId = examineDataId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getExamDate() {
		return examDate;
	}

	public void setExamDate(String examDate) {
		this.examDate = examDate;
	}

	public List<Option> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(List<Option> fieldValues) {
		this.fieldValues = fieldValues;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}
}
