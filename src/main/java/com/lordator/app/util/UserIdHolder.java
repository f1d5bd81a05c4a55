/*
 * Process-wide static holder for the user id, which stays null until setUserId is called.
 */
package com.lordator.app.util;

public class UserIdHolder {
	private static String userId;
	public static String getUserId() {
		return userId;
	}
	public static void setUserId(String id) {
		userId = id;
	}
}
