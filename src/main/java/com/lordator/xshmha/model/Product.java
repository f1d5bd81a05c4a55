/*
 * Carries one submitted record as plain strings that are set field by field and read back when the
 * JSON is built. There are no defaults or checks, so an unset field is null.
 */
package com.lordator.xshmha.model;

/**
 * A record submitted from the case screens, with the keys of the "Data" JSON that
 * Util.buildRecordJson makes of it. dataType is "A" for a new record and "E" for an edited one.
 */
public class Product {
	private String id;
	/**
	 * Dates are kept as strings in whatever format the caller supplies.
	 */
	private String createDate;
	private String updateDate;
	private String userId;
	private String data;
	private String configType;
	private String projectId;
	/**
	 * Stored unchecked: any value other than the two letters passes through unchanged.
	 */
	private String dataType;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
