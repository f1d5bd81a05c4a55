/*
 * Compares Resident reminders on update dates only, through DateComparator, so after sorting the
 * list starts with the latest update.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.model.Resident;

import java.util.Comparator;

/**
 * Orders follow-up reminders newest update first (by getUpdateDate); RemindActivity saves
 * element 0's getUpdateDate() as the next Lastdate.
 */
public class ReminderDateComparator implements Comparator<Resident> {

	@Override
	public int compare(Resident lhs, Resident rhs) {
		return DateComparator.compareDates(lhs.getUpdateDate(), rhs.getUpdateDate(), true);
	}
}
