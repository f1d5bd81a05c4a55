package com.lordator.xshmha.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One stored record of a chart page (table examime). ExamDao uses the column names; HttpUtil and
 * the case screens use a second vocabulary for the same fields: examineDataId = patientId = id,
 * userId = patientName, updateDate = visitId, createDate = visitTime, configType = note =
 * moduleId, dataType = nurse, projectId = visitType, data = remark = barcode, itemId = diagnosis,
 * result = doctor, score = department, nextDate = location, dataItems = details = fieldValues,
 * tags = imagePaths.
 */
public class Visit {
	public String barcode;
	private String examineDataId;
	private String userId;
	private String updateDate;
	private String createDate;
	private String configType;
	private String dataType;
	private String projectId;
	private String itemId;
	private String result;
	private String score;
	private String nextDate;
	private String status;
	private List<Option> dataItems;
	private List<String> tags = new ArrayList<String>();

	public Visit() {
	}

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

	public String getPatientId() {
		return examineDataId;
	}

	public void setPatientId(String value) {
		this.examineDataId = value;
	}

	public String getId() {
		return examineDataId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPatientName() {
		return userId;
	}

	public void setPatientName(String value) {
		this.userId = value;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getVisitId() {
		return updateDate;
	}

	public void setVisitId(String value) {
		this.updateDate = value;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getVisitTime() {
		return createDate;
	}

	public void setVisitTime(String value) {
		this.createDate = value;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getNote() {
		return configType;
	}

	public void setNote(String value) {
		this.configType = value;
	}

	public void setModuleId(String value) {
		this.configType = value;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getNurse() {
		return dataType;
	}

	public void setNurse(String value) {
		this.dataType = value;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getVisitType() {
		return projectId;
	}

	public void setVisitType(String value) {
		this.projectId = value;
	}

	public String getData() {
		return barcode;
	}

	public void setData(String value) {
		this.barcode = value;
	}

	public String getRemark() {
		return barcode;
	}

	public void setRemark(String value) {
		this.barcode = value;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getDiagnosis() {
		return itemId;
	}

	public void setDiagnosis(String value) {
		this.itemId = value;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getDoctor() {
		return result;
	}

	public void setDoctor(String value) {
		this.result = value;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDepartment() {
		return score;
	}

	public void setDepartment(String value) {
		this.score = value;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public String getLocation() {
		return nextDate;
	}

	public void setLocation(String value) {
		this.nextDate = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDataItems(List<Option> value) {
		this.dataItems = value;
	}

	public List<Option> getDetails() {
		return dataItems;
	}

	public void setDetails(List<Option> value) {
		this.dataItems = value;
	}

	public List<Option> getFieldValues() {
		return dataItems;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getImagePaths() {
		return tags;
	}
}
