/*
 * A bean of six independent string fields, each with its own getter and setter; unlike the other
 * models here, no field is reached under a second name. Columns a table does not use stay null
 * unless set.
 */
package com.lordator.xshmha.model;

/**
 * One row of a "list" chart table: the date column and up to five value columns.
 */
public class Appointment {
	private String date;
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	private String value5;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Values are kept as strings, so any numeric parsing is left to the reader.
	 */
	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getValue4() {
		return value4;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public String getValue5() {
		return value5;
	}

	public void setValue5(String value5) {
		this.value5 = value5;
	}
}
