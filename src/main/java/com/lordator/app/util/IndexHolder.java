/*
 * Mutable int holder, so callers can share and update one index through a single reference.
 */
package com.lordator.app.util;

public class IndexHolder {
	private int index;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
