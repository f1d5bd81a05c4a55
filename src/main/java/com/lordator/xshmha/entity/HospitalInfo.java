/*
 * A single name field with two accessor pairs, getHospitalName/setHospitalName and
 * getName/setName, which read and write the same value.
 */
package com.lordator.xshmha.entity;

/**
 * A hospital name kept in the search history.
 */
public class HospitalInfo {
	private String hospitalName;

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getName() {
		return hospitalName;
	}

	public void setName(String name) {
		this.hospitalName = name;
	}
}
