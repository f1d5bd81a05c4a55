/*
 * A plain holder of ten string fields in which several accessor names point at one field, so DAO
 * code, download code and screens can each use their own names. A write through any of these names
 * shows through all the others: setContent changes getShortName, and setOrders changes
 * getDownloadState. Read-only names such as getBookId, getShortName and getDownloadKey have no
 * setter of their own.
 */
package com.lordator.xshmha.list;

/**
 * A health-library book (table health). The DAO names (asId, content, sorts, orders, types) and
 * the download names (bookId, shortName, downloadState, deleteState, downloadKey) reach the same
 * fields as id, fileUrl, order, downloadFlag, type, deleteFlag and title.
 */
public class BookInfo {
	private String id;
	private String fileUrl;
	private String order;
	private String downloadFlag;
	private String deleteFlag;
	private String title;
	private String titleImage;
	private String type;
	private String projectId;
	private String updateDate;

	/**
	 * getId, getAsId and getBookId all return this one id.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAsId() {
		return id;
	}

	public void setAsId(String asId) {
		this.id = asId;
	}

	public String getBookId() {
		return id;
	}

	/**
	 * fileUrl also serves as the content and as the download task key, so changing one changes all
	 * three.
	 */
	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getContent() {
		return fileUrl;
	}

	public void setContent(String content) {
		this.fileUrl = content;
	}

	/** The download manager keeps its tasks under the file URL. */
	public String getShortName() {
		return fileUrl;
	}

	/**
	 * There is no getOrder; the value set here is read back through getSorts.
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	public String getSorts() {
		return order;
	}

	public void setSorts(String sorts) {
		this.order = sorts;
	}

	public String getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(String downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	/**
	 * getOrders returns downloadFlag, not order; the sort position is read through getSorts.
	 */
	public String getOrders() {
		return downloadFlag;
	}

	public void setOrders(String orders) {
		this.downloadFlag = orders;
	}

	public String getDownloadState() {
		return downloadFlag;
	}

	public void setDownloadState(String downloadState) {
		this.downloadFlag = downloadState;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * setDeleteState has no getter of its own; the value is read through getDeleteFlag.
	 */
	public void setDeleteState(String deleteState) {
		this.deleteFlag = deleteState;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The file size is saved under the title, where HealthTipsActivity reads it back. */
	public String getDownloadKey() {
		return title;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypes() {
		return type;
	}

	public void setTypes(String types) {
		this.type = types;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	/**
	 * This date is the only field the two tip comparators read.
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
