/*
 * Each setter stores a field that only a getter with a different name returns: for example,
 * setGroupKey feeds getDate and setDetail feeds getDosage. Only groupKey has a getter and setter
 * with the same name.
 */
package com.lordator.xshmha.list;

/**
 * One treatment row of the grouped case list. CaseHistoryFourActivity fills it from a record's
 * options (patientId, groupKey, name, summary, detail, remark); the adapter and listeners read
 * the same fields as id, date, medicalName, attachName, dosage and useWay.
 */
public class ListItem {
	private String patientId;
	private String groupKey;
	private String name;
	private String summary;
	private String detail;
	private String remark;

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	/**
	 * getId returns patientId; there is no field named id.
	 */
	public String getId() {
		return patientId;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	/**
	 * RecordComparator sorts rows on this value, so the group key doubles as the sort date.
	 */
	public String getDate() {
		return groupKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMedicalName() {
		return name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAttachName() {
		return summary;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDosage() {
		return detail;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUseWay() {
		return remark;
	}
}
