/*
 * Process-wide static holder for the token, which stays null until setToken is called.
 */
package com.lordator.app.util;

public class TokenHolder {
	private static String token;
	public static String getToken() {
		return token;
	}
	public static void setToken(String userToken) {
		token = userToken;
	}
}
