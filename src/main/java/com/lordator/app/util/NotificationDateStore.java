/*
 * Keeps one current date string and a shared list of date strings in static fields, so any code
 * can reach them without an instance. getInstance lazily creates a single object, but no member
 * uses it.
 */
package com.lordator.app.util;

import java.util.ArrayList;
import java.util.List;

public class NotificationDateStore {
	private static NotificationDateStore instance = null;
	private static String date;
	/**
	 * A public mutable list, created once at class load and never reassigned here.
	 */
	public static List<String> dates = new ArrayList<String>();
	
	private NotificationDateStore() {
		super();
	}
	
	public static NotificationDateStore getInstance() {
		if (instance == null) {
			instance = new NotificationDateStore();
		}
		
		return instance;
	}

	public static String getDate() {
		return date;
	}

	public static void setDate(String date) {
		NotificationDateStore.date = date;
	}
	
}
