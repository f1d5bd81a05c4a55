/*
 * Sorts list rows through DateComparator on getDate(), which returns each row's groupKey field.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.list.ListItem;

import java.util.Comparator;

/**
 * Orders treatment rows newest first by their date (the group key), so the latest group heads
 * the case list.
 */
public class RecordComparator implements Comparator<ListItem> {

	@Override
	public int compare(ListItem lhs, ListItem rhs) {
		return DateComparator.compareDates(lhs.getDate(), rhs.getDate(), true);
	}
}
