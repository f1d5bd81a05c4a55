package com.lordator.xshmha.model;

/**
 * A transplant centre (TransplantCenterActivity, AddressSeachActivity): title holds the address,
 * day the contents, time the hospital name, endTime the city, content the id, createTime the
 * province.
 */
public class Reminder {
	private String title;
	private String day;
	private String time;
	private String endTime;
	private String content;
	private String createTime;
	private String clockId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getClockId() {
		return clockId;
	}

	public void setClockId(String clockId) {
		this.clockId = clockId;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
