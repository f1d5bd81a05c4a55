/*
 * Holds one public static string shared by the whole process.
 */
package com.lordator.app.util;

public class RemindTitleStore {
	public static String title;
}
