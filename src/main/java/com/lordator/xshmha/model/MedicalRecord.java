/*
 * A serializable page node that mirrors Patient's layout but not its accessors: it has no visits
 * and its own set of second names. Strings are stored under person-style names and read or written
 * through page names, so setTitle and setGender share one slot, as do setIconUrl and setIdCard.
 * The three lists hold data fields, reports and list tables, with setFields, setConfigs and
 * setImages as second-name writers for them.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;
import java.util.List;

/**
 * A visit page of a template, also the current record of the case screens. It uses the same attribute names as Patient: name holds the id
 * (also read as id and caseId), gender the title (also title), idCard the default image (also
 * iconUrl), phone the page type (also type); diagnoses are the data fields (also fields), tests
 * the reports (also taskRecords and configs), images the lists (also fieldGroups). Serializable
 * because it sits in the page list written with ObjectOutputStream.
 */
public class MedicalRecord implements Serializable {
	/**
	 * A fixed id lets page lists written by ObjectOutputStream deserialize after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String gender;
	private String birthday;
	private String idCard;
	private String phone;
	private String address;
	private String email;
	private String nation;
	private String remark;
	private String code;
	private String description;
	private List<Article> diagnoses;
	private List<TaskRecord> tests;
	private List<Attachment> images;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * getId and getCaseId both return name, the same value getName gives.
	 */
	public String getId() {
		return name;
	}

	public String getCaseId() {
		return name;
	}

	public String getTitle() {
		return gender;
	}

	public void setTitle(String title) {
		this.gender = title;
	}

	public String getIconUrl() {
		return idCard;
	}

	public void setIconUrl(String iconUrl) {
		this.idCard = iconUrl;
	}

	/**
	 * setType writes phone; this class has no getter for that field.
	 */
	public void setType(String value) {
		this.phone = value;
	}

	public List<Article> getDiagnoses() {
		return diagnoses;
	}

	public void setDiagnoses(List<Article> diagnoses) {
		this.diagnoses = diagnoses;
	}

	public void setFields(List<Article> value) {
		this.diagnoses = value;
	}

	public List<TaskRecord> getTests() {
		return tests;
	}

	public void setTests(List<TaskRecord> tests) {
		this.tests = tests;
	}

	public List<TaskRecord> getTaskRecords() {
		return tests;
	}

	/**
	 * setConfigs and setTests write the same list that getTests and getTaskRecords return.
	 */
	public void setConfigs(List<TaskRecord> value) {
		this.tests = value;
	}

	/**
	 * images has no getImages; it is read only through getFieldGroups.
	 */
	public void setImages(List<Attachment> images) {
		this.images = images;
	}

	public List<Attachment> getFieldGroups() {
		return images;
	}
}
