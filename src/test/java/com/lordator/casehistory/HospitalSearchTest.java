/*
 * Robolectric tests for HospitalSearch as the account screen opens it for a result, and for the
 * search history kept through HospitalDao. setUp builds UserVerificationMyAccountActivity, taps
 * its hospital field and keeps the launch it started; every open builds a HospitalSearch from that
 * intent. search focuses the field, sets the text, fires the search action and waits on
 * TestServer. returnTo hands the picker's result back to the account screen, so both the account
 * field and the database can be checked afterwards. A test that needs a later launch replaces
 * request before opening again.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.xshmha.db.HospitalDao;
import com.lordator.xshmha.entity.HospitalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hospital picker with its search history, opened from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class HospitalSearchTest {
	private UserVerificationMyAccountActivity account;
	/**
	 * The launch that open builds pickers from and that returnTo replies to; it must be the launch
	 * of the picker being answered.
	 */
	private ShadowActivity.IntentForResult request;

	@Before
	public void setUp() throws Exception {
		TestServer.url();
		account = Robolectric.buildActivity(UserVerificationMyAccountActivity.class).setup().get();
		account.findViewById(R.id.user_verification_my_account_et3_yljgmc).performClick();
		request = shadowOf(account).getNextStartedActivityForResult();
	}

	private HospitalSearch open() {
		return Robolectric.buildActivity(HospitalSearch.class, request.intent).setup().get();
	}

	static void search(HospitalSearch screen, String name) throws Exception {
		shadowOf(screen).setCurrentFocus(screen.searchEdit);
		screen.searchEdit.setText(name);
		screen.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.settle();
	}

	static View row(HospitalSearch screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// Builds a fresh row view from the adapter rather than a laid-out child, so performClick
		// reaches only listeners the adapter set on that row.
		return view.getAdapter().getView(position, null, view);
	}

	private void returnTo(HospitalSearch screen) {
		assertTrue(screen.isFinishing());
		// Replies with the original request intent, so the account screen receives the result
		// under its own request code.
		shadowOf(account).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private String accountHospital() {
		return ((EditText) account.findViewById(R.id.user_verification_my_account_et3_yljgmc)).getText().toString();
	}

	@Test
	public void pickedHospitalGoesBackAndIntoHistory() throws Exception {
		assertEquals(99, request.requestCode);
		HospitalSearch screen = open();
		search(screen, "移植中心");
		assertEquals(View.VISIBLE, screen.oneListLayout.getVisibility());
		assertEquals(3, ((ListView) screen.findViewById(R.id.one_list_view)).getAdapter().getCount());
		row(screen, R.id.one_list_view, 1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		returnTo(screen);
		assertEquals("江城协和移植中心", accountHospital());
		assertEquals("江城协和移植中心", new HospitalDao(RuntimeEnvironment.getApplication()).queryAll().get(0).getHospitalName());
	}

	@Test
	public void historyListsNewestFirstAndReturnsAtOnce() throws Exception {
		HospitalDao dao = new HospitalDao(RuntimeEnvironment.getApplication());
		for (String name : new String[] { "羊城移植医院", "浦江移植医学中心" }) {
			HospitalInfo info = new HospitalInfo();
			info.setHospitalName(name);
			dao.insert(info);
		}
		HospitalSearch screen = open();
		assertEquals(View.VISIBLE, screen.twoListLayout.getVisibility());
		// 羊城 was inserted first and 浦江 second, yet 浦江 is row 0, so history lists the latest insert
		// first. Row 1 is therefore 羊城, and tapping it returns straight to the account screen
		// without a search.
		TextView first = (TextView) row(screen, R.id.two_list_view, 0).findViewById(R.id.one_hospital_name);
		assertEquals("浦江移植医学中心", first.getText().toString());
		row(screen, R.id.two_list_view, 1).performClick();
		returnTo(screen);
		assertEquals("羊城移植医院", accountHospital());
	}

	@Test
	public void clearHistoryEmptiesIt() throws Exception {
		HospitalDao dao = new HospitalDao(RuntimeEnvironment.getApplication());
		HospitalInfo info = new HospitalInfo();
		info.setHospitalName("羊城移植医院");
		dao.insert(info);
		HospitalSearch screen = open();
		ListView history = (ListView) screen.findViewById(R.id.two_list_view);
		// With one stored hospital, position 1 is the row after it; tapping it clears the whole
		// history and switches back to the search list.
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(0, dao.queryAll().size());
		assertEquals(View.VISIBLE, screen.oneListLayout.getVisibility());
	}

	@Test
	public void noMatchSaysSoAndStaysOpen() throws Exception {
		HospitalSearch screen = open();
		search(screen, "不存在的医院");
		assertEquals("没有相关医院信息...", ShadowToast.getTextOfLatestToast());
		assertEquals(false, screen.isFinishing());
		// after a search with matches, one without empties the shown list
		search(screen, "移植中心");
		search(screen, "不存在的医院");
		assertEquals(0, ((ListView) screen.findViewById(R.id.one_list_view)).getCount());
	}

	@Test
	public void theFieldPicksAgainAndOneTouchOpensOnePicker() throws Exception {
		HospitalSearch first = open();
		search(first, "移植中心");
		row(first, R.id.one_list_view, 1).performClick();
		returnTo(first);
		View field = account.findViewById(R.id.user_verification_my_account_ll3);
		View.OnTouchListener touch = shadowOf(field).getOnTouchListener();
		// DOWN and then UP 80 ms later at the same point make one tap. Two launches still follow,
		// so both are read: the first becomes request and the second is kept as extra.
		touch.onTouch(field, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touch.onTouch(field, MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 10, 10, 0));
		request = shadowOf(account).getNextStartedActivityForResult();
		ShadowActivity.IntentForResult extra = shadowOf(account).getNextStartedActivityForResult();
		HospitalSearch again = open();
		assertFalse(again.isFinishing());
		// A picker built from the second launch finishes during setup, so only one picker stays
		// open.
		assertTrue(Robolectric.buildActivity(HospitalSearch.class, extra.intent).setup().get().isFinishing());
		search(again, "羊城");
		row(again, R.id.one_list_view, 0).performClick();
		returnTo(again);
		assertEquals("羊城移植医院", accountHospital());
	}
}
