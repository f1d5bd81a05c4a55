/*
 * A serializable holder of eight strings in which the record screens read several fields through
 * second names, so one stored attribute is visible under two getters. fileName, fileSize and
 * uploader have setters only, and the second-name getters have no setters.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;

/**
 * A list table of a template ("list/item"). The parsers store the attributes under file names
 * (title in fileName, x in filePath, y in fileType, unit in fileSize, report_type in uploadTime,
 * modelid in uploader, ymin in remark, ymax in checksum); the record screens read x also as
 * headerKeys, y as valueKeys, report_type as listType, ymin as titleName and ymax as valueKey.
 * Serializable because the parsed templates are written with ObjectOutputStream.
 */
public class Attachment implements Serializable {
	/**
	 * Keeping this id fixed lets template streams written earlier deserialize after compatible
	 * edits.
	 */
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String filePath;
	private String fileType;
	private String fileSize;
	private String uploadTime;
	private String uploader;
	private String remark;
	private String checksum;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/**
	 * getHeaderKeys and getFilePath return the same value, as do getValueKeys and getFileType;
	 * setting either base field changes both names.
	 */
	public String getHeaderKeys() {
		return filePath;
	}

	public String getValueKeys() {
		return fileType;
	}

	/**
	 * uploadTime, remark and checksum can be read only through these second-name getters.
	 */
	public String getListType() {
		return uploadTime;
	}

	public String getTitleName() {
		return remark;
	}

	public String getValueKey() {
		return checksum;
	}
}
