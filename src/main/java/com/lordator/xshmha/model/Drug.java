/*
 * A serializable bean of five strings in which getName/setName point at drugName, so a city id
 * written through either pair is read through both. drugCode, unit and frequency have setters
 * only; dosage has both.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;

/**
 * A drug name from the drug table. The register screens reuse it for a city: drugName holds the
 * city id and dosage its display name. Serializable because the province list holding it is
 * written with ObjectOutputStream.
 */
public class Drug implements Serializable {
	/**
	 * A stable id lets the stored province list, which contains these objects, be read back after
	 * compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String drugName;
	private String drugCode;
	private String unit;
	private String dosage;
	private String frequency;

	public String getDrugName() {
		return drugName;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getName() {
		return drugName;
	}

	public void setName(String name) {
		this.drugName = name;
	}

	public void setDrugCode(String drugCode) {
		this.drugCode = drugCode;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
}
