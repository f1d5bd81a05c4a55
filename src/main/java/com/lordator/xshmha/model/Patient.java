/*
 * A serializable template page whose fields carry person-style names while readers use page names;
 * each page getter just returns one of those fields. Visits are nested MedicalRecord pages, so one
 * Patient written with ObjectOutputStream carries its whole tree of fields, reports, lists and
 * visits. code and description can be read but have no setter, so they stay null unless
 * deserialized with values.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;
import java.util.List;

/**
 * A top-level template page. The parsers store the attributes under person names (id in name,
 * title in gender, image in birthday, defaultimage in idCard, pagetype in phone, x in address,
 * y in email, template in nation, APIUrl in remark); the case screens read the same fields as
 * id, title, iconUrl/imageUrl, type, itemId and template, the data fields as diagnoses/fields,
 * the reports as configs, the lists as fieldGroups and the visits as medicalRecords.
 * Serializable because the page list is written with ObjectOutputStream.
 */
public class Patient implements Serializable {
	/**
	 * Keeps stored page lists readable after compatible class changes; an edit that breaks
	 * compatibility leaves earlier data unreadable.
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
	private List<Article> prescriptions;
	private List<TaskRecord> tests;
	private List<Attachment> images;
	private List<MedicalRecord> visits;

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

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * getId returns name, where the template's id attribute is stored.
	 */
	public String getId() {
		return name;
	}

	public String getTitle() {
		return gender;
	}

	/**
	 * getIconUrl and getImageUrl both return idCard, so they never differ; the image attribute
	 * kept in birthday is read only through getBirthday.
	 */
	public String getIconUrl() {
		return idCard;
	}

	public String getImageUrl() {
		return idCard;
	}

	public String getType() {
		return phone;
	}

	/**
	 * getItemId returns address, where the x attribute is stored.
	 */
	public String getItemId() {
		return address;
	}

	public String getTemplate() {
		return nation;
	}

	public List<Article> getPrescriptions() {
		return prescriptions;
	}

	public void setPrescriptions(List<Article> prescriptions) {
		this.prescriptions = prescriptions;
	}

	/**
	 * getPrescriptions, getDiagnoses and getFields return the same list object, so edits through
	 * one are seen by all three.
	 */
	public List<Article> getDiagnoses() {
		return prescriptions;
	}

	public List<Article> getFields() {
		return prescriptions;
	}

	public List<TaskRecord> getTests() {
		return tests;
	}

	public void setTests(List<TaskRecord> tests) {
		this.tests = tests;
	}

	/**
	 * getConfigs returns the tests list itself, so it and getTests share every change.
	 */
	public List<TaskRecord> getConfigs() {
		return tests;
	}

	public List<Attachment> getImages() {
		return images;
	}

	public void setImages(List<Attachment> images) {
		this.images = images;
	}

	/**
	 * getFieldGroups returns the images list itself, so it and getImages share every change.
	 */
	public List<Attachment> getFieldGroups() {
		return images;
	}

	public List<MedicalRecord> getVisits() {
		return visits;
	}

	public void setVisits(List<MedicalRecord> visits) {
		this.visits = visits;
	}

	/**
	 * getMedicalRecords returns the same visit list as getVisits, including null when setVisits
	 * was never called.
	 */
	public List<MedicalRecord> getMedicalRecords() {
		return visits;
	}
}
