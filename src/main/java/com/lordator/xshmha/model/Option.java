/*
 * A plain bean of four strings with one getter and setter each, plus getFieldId and getUnit as
 * read-only second names for label and sortNo.
 */
package com.lordator.xshmha.model;

/**
 * One field value of a stored record (CheckItemXmlHandler): label is the field id, also read as
 * fieldId; code is its title; sortNo is its unit, also read as unit; description is the value.
 */
public class Option {
	private String label;
	private String code;
	private String sortNo;
	private String description;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFieldId() {
		return label;
	}

	/**
	 * getUnit and getSortNo return one value, so setSortNo is the only way to change the unit.
	 */
	public String getUnit() {
		return sortNo;
	}
}
