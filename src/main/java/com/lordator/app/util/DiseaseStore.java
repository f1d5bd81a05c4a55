/*
 * Holds one disease name in a static field for the whole process. getInstance lazily creates a
 * single object, but the name getter and setter are static and do not need it.
 */
package com.lordator.app.util;

public class DiseaseStore {
	private static DiseaseStore instance = null;
	private static String name;
	
	private DiseaseStore() {
		super();
	}
	
	public static DiseaseStore getInstance() {
		if (instance == null) {
			instance = new DiseaseStore();
		}
		
		return instance;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		DiseaseStore.name = name;
	}
	
}
