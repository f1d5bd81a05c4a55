/*
 * A plain bean of seven strings and one int. Only fileUrl, titleImage and title can be read back;
 * the rest have setters alone, and no accessor points at another field.
 */
package com.lordator.xshmha.model;

/**
 * A home-screen banner or notice (NoticeLoadThread), with the fields of the server's ad rows.
 */
public class Hospital {
	private String fileUrl;
	private String id;
	private String projectId;
	private String title;
	private String titleImage;
	private String type;
	private String updateDate;
	/**
	 * order is an int, unlike the string order in BookInfo, so any text value must be parsed
	 * before setOrder.
	 */
	private int order;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
