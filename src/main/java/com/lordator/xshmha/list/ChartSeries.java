/*
 * A mutable holder with two public string fields and no accessors.
 */
package com.lordator.xshmha.list;

/**
 * One chart page of the home pager: its title and the config type (name) of the records it shows.
 */
public class ChartSeries {
	public String title;
	public String name;
}
