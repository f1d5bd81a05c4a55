package com.lordator.xshmha.model;

/**
 * A visit reminder row of RemindActivity (Util.entryList). The letter accessors and the named
 * ones read the same fields: a = firstName (ttime4), b = id = lastName (server ID), e the title,
 * f = gender (date and time), g the content, h = remark (alarm request code); c is read but not
 * used. Nothing in the app fills this list yet, so it has no setters.
 */
public class PersonName {
	private String a;
	private String b;
	private String c;
	private String e;
	private String f;
	private String g;
	private String h;

	public String a() {
		return a;
	}

	public String b() {
		return b;
	}

	public String c() {
		return c;
	}

	public String e() {
		return e;
	}

	public String f() {
		return f;
	}

	public String g() {
		return g;
	}

	public String h() {
		return h;
	}

	public String getFirstName() {
		return a;
	}

	public String getId() {
		return b;
	}

	public String getLastName() {
		return b;
	}

	public String getGender() {
		return f;
	}

	public String getRemark() {
		return h;
	}
}
