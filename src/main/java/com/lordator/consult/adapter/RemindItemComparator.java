/*
 * Keeps no state; it passes each reminder's update date to DateComparator with the same
 * newest-first flag the other list comparators use.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.model.RemindItem;

import java.util.Comparator;

/**
 * Orders medicine reminders newest update first; RemindYaoActivity saves element 0's update date
 * as the next Lastdate.
 */
public class RemindItemComparator implements Comparator<RemindItem> {

	@Override
	public int compare(RemindItem lhs, RemindItem rhs) {
		return DateComparator.compareDates(lhs.getUpdateDate(), rhs.getUpdateDate(), true);
	}
}
