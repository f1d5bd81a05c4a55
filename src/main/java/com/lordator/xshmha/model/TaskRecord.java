/*
 * Stores one chart report in eight generic string fields and exposes each field under a
 * parser-side name and a chart-side name. Because both names read the same field, the two sides
 * stay in step without any copying.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;

/**
 * A chart report ("reports/item"). The parsers store the attributes under their own names (title
 * in startDate, unit in endDate, report_type in createdBy, modelid in updatedBy, x in createdAt,
 * y in updatedAt, ymin in title, ymax in description); the chart screens read the same fields as
 * chartType, configType, itemId/assistants, assistantNames, valueKey/itemKey and
 * titleName/itemValue. Serializable because the parsed templates are written with
 * ObjectOutputStream.
 */
public class TaskRecord implements Serializable {
	/**
	 * Kept at 1L so that stored templates still read back; changing this value or a field's type
	 * breaks them.
	 */
	private static final long serialVersionUID = 1L;
	private String startDate;
	private String endDate;
	private String createdBy;
	private String updatedBy;
	private String createdAt;
	private String updatedAt;
	private String title;
	private String description;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * Writes createdAt, the same field setCreatedAt writes, so getItemId and getAssistants both
	 * return this value.
	 */
	public void setCreateDate(String value) {
		this.createdAt = value;
	}

	/**
	 * There is no setUnit; the value is set through setEndDate.
	 */
	public String getUnit() {
		return endDate;
	}

	/**
	 * Set through setCreatedBy, which has no getter of its own.
	 */
	public String getChartType() {
		return createdBy;
	}

	/**
	 * Set through setUpdatedBy, which has no getter of its own.
	 */
	public String getConfigType() {
		return updatedBy;
	}

	/**
	 * Same field as getAssistants and getCreatedAt: after setCreatedAt("x"), all three return "x".
	 */
	public String getItemId() {
		return createdAt;
	}

	public String getAssistants() {
		return createdAt;
	}

	public String getAssistantNames() {
		return updatedAt;
	}

	/**
	 * Same field as getItemKey and getTitle, so setTitle("5") makes all three return "5".
	 */
	public String getValueKey() {
		return title;
	}

	public String getItemKey() {
		return title;
	}

	/**
	 * Same field as getItemValue and getDescription.
	 */
	public String getTitleName() {
		return description;
	}

	public String getItemValue() {
		return description;
	}
}
