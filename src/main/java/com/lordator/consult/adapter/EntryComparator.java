/*
 * Compares visits by create date in a direction fixed when the comparator is built, leaving the
 * date comparison itself to DateComparator.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.model.Visit;

import java.util.Comparator;

/**
 * Orders records by their create date: oldest first when ascending is true (chart series, which
 * are drawn left to right), newest first when false (the record list).
 */
public class EntryComparator implements Comparator<Visit> {
	private final boolean ascending;

	public EntryComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Visit lhs, Visit rhs) {
		// The flag is inverted because the other comparators pass true to compareDates for newest
		// first.
		return DateComparator.compareDates(lhs.getCreateDate(), rhs.getCreateDate(), !ascending);
	}
}
