/*
 * Wraps android.util.Log so that every message is tagged with the fully qualified name of the
 * class given at construction. Each level has two overloads, one plain and one that also logs a
 * throwable. stackTraceOf formats a throwable as text without logging it.
 */
package com.lordator.app.util;

import android.util.Log;

public class TagLogger {

	/**
	 * Set once in the constructor; a null class makes every logging call throw
	 * NullPointerException when getName is called.
	 */
	private Class<?> tagClass;

	public TagLogger(Class<?> clazz) {
		tagClass = clazz;
	}

	public void info(String message) {
		// getName gives the full name including the package, for example
		// com.lordator.app.util.FileSaver, rather than the simple name.
		Log.i(tagClass.getName(), message);
	}

	public void info(String message, Throwable throwable) {
		Log.i(tagClass.getName(), message, throwable);
	}

	public void debug(String message) {
		Log.d(tagClass.getName(), message);
	}

	public void debug(String message, Throwable throwable) {
		Log.d(tagClass.getName(), message, throwable);
	}

	public void error(String message) {
		Log.e(tagClass.getName(), message);
	}

	public void error(String message, Throwable throwable) {
		Log.e(tagClass.getName(), message, throwable);
	}

	public void warn(String message) {
		Log.w(tagClass.getName(), message);
	}

	public void warn(String message, Throwable throwable) {
		Log.w(tagClass.getName(), message, throwable);
	}

	public String stackTraceOf(Throwable throwable) {
		return Log.getStackTraceString(throwable);
	}
	
}
