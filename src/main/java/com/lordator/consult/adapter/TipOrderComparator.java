/*
 * Sorts BookInfo tips on update date alone through DateComparator, the same rule TipDateComparator
 * applies to the shelf; the two are separate classes.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.list.BookInfo;

import java.util.Comparator;

/**
 * Orders newly fetched health tips newest update first; HealthTipsActivity saves element 0's
 * update date as the next request date.
 */
public class TipOrderComparator implements Comparator<BookInfo> {

	@Override
	public int compare(BookInfo lhs, BookInfo rhs) {
		return DateComparator.compareDates(lhs.getUpdateDate(), rhs.getUpdateDate(), true);
	}
}
