/*
 * Two public fields with no accessors; argument is declared as Object.
 */
package com.lordator.xshmha.list;

/**
 * A method that CustomDialog calls by name on its owner when an item is chosen, with an optional
 * String argument.
 */
public class DialogParam {
	public String methodName;
	public Object argument;
}
