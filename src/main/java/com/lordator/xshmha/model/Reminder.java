/*
 * Holds one transplant centre's ID, name, address, province, city and text as strings set one by
 * one, with no checks, so any field that was never set reads as null.
 */
package com.lordator.xshmha.model;

/**
 * A transplant centre (TransplantCenterActivity, AddressSeachActivity). distance is set only for
 * the nearby search.
 */
public class Reminder {
	private String address;
	private String contents;
	private String hospitalName;
	private String city;
	private String id;
	private String province;
	/**
	 * Held as text, so this class does no unit conversion or arithmetic on it; it stays null
	 * wherever it was never set.
	 */
	private String distance;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
