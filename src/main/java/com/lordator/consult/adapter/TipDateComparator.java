/*
 * Keeps no state; it compares the getUpdateDate() values of BookInfo shelf entries through
 * DateComparator with the newest-first flag.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.list.BookInfo;

import java.util.Comparator;

/**
 * Orders the health-library shelf newest update first.
 */
public class TipDateComparator implements Comparator<BookInfo> {

	@Override
	public int compare(BookInfo lhs, BookInfo rhs) {
		return DateComparator.compareDates(lhs.getUpdateDate(), rhs.getUpdateDate(), true);
	}
}
