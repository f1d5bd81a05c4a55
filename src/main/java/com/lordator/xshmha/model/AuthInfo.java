/*
 * A serializable bean of four strings. account and password have getters and setters, while token
 * and deviceId have getters but no setter, so they stay null unless deserialized with values.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;

/**
 * A project the user belongs to: account holds the project id and password the project name
 * (LoginResponseTask, ProjectSelectListener). Serializable because the project list is written
 * with ObjectOutputStream.
 */
public class AuthInfo implements Serializable {
	/**
	 * The fixed id keeps the stored project list readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String account;
	private String password;
	private String token;
	private String deviceId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
