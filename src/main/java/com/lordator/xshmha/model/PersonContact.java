package com.lordator.xshmha.model;

/**
 * A question or answer of the Q&A screen, with the fields of the server's QA rows. qaType is
 * "1" for the user's own question and "2" for a reply. enabled marks a question whose sending
 * failed.
 */
public class PersonContact {
	/**
	 * Public and with no setter, so callers write it directly. It defaults to false, so an entry
	 * counts as sent until it is marked.
	 */
	public boolean enabled;
	private String id;
	private String receiveName;
	private String createUserId;
	private String receiveUserId;
	private String content;
	/**
	 * Kept as text, so it is compared with the strings "1" and "2", not with numbers.
	 */
	private String qaType;
	/**
	 * Stored as given; this class neither parses nor formats the date.
	 */
	private String createDate;
	private String createAvatar;

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(String receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQaType() {
		return qaType;
	}

	public void setQaType(String qaType) {
		this.qaType = qaType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCreateAvatar() {
		return createAvatar;
	}

	public void setCreateAvatar(String createAvatar) {
		this.createAvatar = createAvatar;
	}

	/**
	 * Reads the same public field that callers can also set directly.
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
