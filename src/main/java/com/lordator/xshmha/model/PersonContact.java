package com.lordator.xshmha.model;

/**
 * A question or answer of the Q&A screen. QuestionsLoadTask uses the server names, the
 * QuestionsActivity copies and the adapters a second set for the same fields: id = phone,
 * receiveName = name, createUserId = address, receiveUserId = city, content = zipCode (read as
 * note), qaType (read as code2), createDate = email, createAvatar = region. enabled marks a
 * question whose sending failed.
 */
public class PersonContact {
	public boolean enabled;
	private String id;
	private String receiveName;
	private String createUserId;
	private String receiveUserId;
	private String content;
	private String qaType;
	private String createDate;
	private String createAvatar;

	public void setId(String id) {
		this.id = id;
	}

	public void setPhone(String value) {
		this.id = value;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getName() {
		return receiveName;
	}

	public void setName(String value) {
		this.receiveName = value;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setAddress(String value) {
		this.createUserId = value;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getCity() {
		return receiveUserId;
	}

	public void setCity(String value) {
		this.receiveUserId = value;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setZipCode(String value) {
		this.content = value;
	}

	public String getNote() {
		return content;
	}

	public void setQaType(String qaType) {
		this.qaType = qaType;
	}

	public String getCode2() {
		return qaType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getEmail() {
		return createDate;
	}

	public void setEmail(String value) {
		this.createDate = value;
	}

	public void setCreateAvatar(String createAvatar) {
		this.createAvatar = createAvatar;
	}

	public String getRegion() {
		return createAvatar;
	}

	public void setRegion(String value) {
		this.createAvatar = value;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
