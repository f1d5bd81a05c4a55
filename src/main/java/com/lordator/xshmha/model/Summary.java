package com.lordator.xshmha.model;

/**
 * A notification message (table Message). NotificationActivity and MessageDao name the same
 * fields differently: code = asId, name = createDate, endTime = createTimeDate, startTime =
 * notificatFlag ("1" read, "0" unread), status = title, owner = body, remark = messageType.
 */
public class Summary {
	private String code;
	private String name;
	private String endTime;
	private String startTime;
	private String status;
	private String owner;
	private String remark;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAsId() {
		return code;
	}

	public void setAsId(String value) {
		this.code = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateDate() {
		return name;
	}

	public void setCreateDate(String value) {
		this.name = value;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateTimeDate() {
		return endTime;
	}

	public void setCreateTimeDate(String value) {
		this.endTime = value;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getNotificatFlag() {
		return startTime;
	}

	public void setNotificatFlag(String value) {
		this.startTime = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTitle() {
		return status;
	}

	public void setTitle(String value) {
		this.status = value;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getBody() {
		return owner;
	}

	public void setBody(String value) {
		this.owner = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMessageType() {
		return remark;
	}

	public void setMessageType(String value) {
		this.remark = value;
	}
}
