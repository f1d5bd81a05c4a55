/*
 * A serializable province node: setOrderNo writes the id that getId reads, and setItems writes the
 * cities that getDrugs reads. Only createTime has a matching getter and setter; patientName,
 * status and remark can be set but not read.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the register city picker (CityListLoadTask): orderNo holds the province id, also
 * read as id, and items its cities, also read as drugs. Serializable because the province list is
 * written with ObjectOutputStream.
 */
public class Order implements Serializable {
	/**
	 * A fixed id keeps the written province list readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String orderNo;
	private String patientName;
	private String status;
	private String createTime;
	private String remark;
	/**
	 * Every element must be serializable for the province list to be written, and Drug is.
	 */
	private List<Drug> items;

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getId() {
		return orderNo;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setItems(List<Drug> items) {
		this.items = items;
	}

	public List<Drug> getDrugs() {
		return items;
	}
}
