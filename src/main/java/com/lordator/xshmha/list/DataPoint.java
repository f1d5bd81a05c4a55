/*
 * Two public fields and no accessors; value is an int, so it holds whole numbers only.
 */
package com.lordator.xshmha.list;

/**
 * One chart point: the x label (a date) and the y value.
 */
public class DataPoint {
	public String date;
	public int value;
}
