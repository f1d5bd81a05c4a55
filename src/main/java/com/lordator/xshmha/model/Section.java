/*
 * Holds one hospital search result, filled field by field; the hospital name is the only value
 * readable through a getter.
 */
package com.lordator.xshmha.model;

import java.util.List;

/**
 * A hospital found by HospitalSearch, with its cooperation value and its "SelectItem" entries.
 */
public class Section {
	private String cooperation;
	private String hospitalName;
	private String id;
	/**
	 * The list is stored as given, not copied, so later changes the caller makes to it show here.
	 */
	private List<Tag> selectItems;

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setCooperation(String cooperation) {
		this.cooperation = cooperation;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSelectItems(List<Tag> selectItems) {
		this.selectItems = selectItems;
	}
}
