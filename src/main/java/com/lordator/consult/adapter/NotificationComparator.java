/*
 * Keeps no state, so one instance can serve any number of sorts; both create dates go to
 * DateComparator with the newest-first flag.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.model.Summary;

import java.util.Comparator;

/**
 * Orders notifications newest first by their create date (getCreateDate()).
 */
public class NotificationComparator implements Comparator<Summary> {

	@Override
	public int compare(Summary lhs, Summary rhs) {
		return DateComparator.compareDates(lhs.getCreateDate(), rhs.getCreateDate(), true);
	}
}
