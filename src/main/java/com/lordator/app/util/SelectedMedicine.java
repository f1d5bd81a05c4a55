/*
 * Holds one public static string that any code can read or set.
 */
package com.lordator.app.util;

public class SelectedMedicine {
	public static String medicineName;
}
