/*
 * Sorts plain lists with DateComparator and EntryComparator through Collections.sort and checks
 * the resulting order.
 */
package com.lordator.consult.adapter;

import com.lordator.xshmha.model.Visit;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ComparatorTest {

	@Test
	public void datesSortOldestFirstAcrossFormatsWithTextLast() {
		// Mixed separators and optional times: dates that parse come oldest first whatever their
		// format, and text that is not a date (n/a) goes last.
		List<String> dates = new ArrayList<String>(Arrays.asList("2014-03-01", "n/a", "2013/12/31 08:00", "2014-02-28 23:59:00"));
		Collections.sort(dates, new DateComparator());
		assertEquals(Arrays.asList("2013/12/31 08:00", "2014-02-28 23:59:00", "2014-03-01", "n/a"), dates);
	}

	@Test
	public void entriesSortBothWays() {
		Visit older = new Visit();
		older.setCreateDate("2014-01-02");
		Visit newer = new Visit();
		newer.setCreateDate("2014-01-10");
		List<Visit> visits = new ArrayList<Visit>(Arrays.asList(newer, older));
		// true sorts by createDate oldest first; false sorts newest first.
		Collections.sort(visits, new EntryComparator(true));
		assertEquals(older, visits.get(0));
		Collections.sort(visits, new EntryComparator(false));
		assertEquals(newer, visits.get(0));
	}
}
