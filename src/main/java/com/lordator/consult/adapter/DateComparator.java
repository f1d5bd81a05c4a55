/*
 * Used for sorting date strings: compare passes to compareDates in oldest-first order, and parse
 * tries each pattern strictly after turning slashes into dashes.
 */
package com.lordator.consult.adapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders date strings oldest first, as the chart's x axis runs. "yyyy-MM-dd", "yyyy/MM/dd" and
 * either with a time are read; text that is not a date, and null, sort after all dates.
 */
public class DateComparator implements Comparator<String> {

	/**
	 * Longest pattern first: parse ignores trailing text, so trying yyyy-MM-dd first would accept
	 * a full timestamp and drop its time.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	@Override
	public int compare(String lhs, String rhs) {
		return compareDates(lhs, rhs, false);
	}

	/**
	 * Compares two date strings, newest first when newestFirst is set. Text that is not a date
	 * comes after the dates either way, in string order, and null comes last.
	 */
	static int compareDates(String lhs, String rhs, boolean newestFirst) {
		Date l = parse(lhs);
		Date r = parse(rhs);
		if (l != null && r != null) {
			return newestFirst ? r.compareTo(l) : l.compareTo(r);
		}
		if (l != null) {
			return -1;
		}
		if (r != null) {
			return 1;
		}
		if (lhs == null || rhs == null) {
			// Example: null against "abc" gives 1, putting null after the text; two nulls give 0.
			return lhs == null ? (rhs == null ? 0 : 1) : -1;
		}
		return lhs.compareTo(rhs);
	}

	private static Date parse(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim().replace('/', '-');
		for (String pattern : PATTERNS) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				// Strict parsing rejects out-of-range fields such as a 13th month instead of
				// rolling them over.
				format.setLenient(false);
				return format.parse(s);
			} catch (ParseException e) {
				// try the next, shorter pattern
			}
		}
		return null;
	}
}
