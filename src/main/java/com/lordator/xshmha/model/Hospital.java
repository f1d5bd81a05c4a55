package com.lordator.xshmha.model;

/**
 * A hospital notice (NoticeLoadThread).
 */
public class Hospital {
	private String name;
	private String hospital;
	private String address;
	private String zipCode;
	private String website;
	private String intro;
	private String logo;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
