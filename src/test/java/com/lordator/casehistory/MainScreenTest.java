/*
 * Robolectric tests of the main screen's tabs, home page, side menu and health manager grid
 * against the test server. server() clears the static login, sync and page state so each test
 * starts logged out, and loggedIn() puts back a fixed demo login in both the preferences and
 * BaseActivity. start() builds MainActivity and records its controller in started, so cleanUp
 * tears it down and clears the login again. post() plants server data with a plain form POST
 * before a test starts the screen, and until() polls while idling the main looper so timers and
 * background replies can land.
 */
package com.lordator.casehistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.GridView;

import com.lordator.app.util.Util;
import com.lordator.xshmha.service.ChartService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tab shell, home page, side menu and health manager grid against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The demo user and project. loggedIn and the records planted with post use the same pair, so
	 * planted data belongs to the user on screen.
	 */
	static final String USER = "7d3c9a52-1f0b-4d8e-b6a1-2c4e5f607182";
	static final String KIDNEY = "5b1e2a4c-0d3f-4c1e-9a57-3f2b8d6c1a01";

	@Before
	public void server() throws Exception {
		TestServer.url();
		BaseActivity.loginUserId = null;
		BaseActivity.projectId = null;
		BaseActivity.lastMessage = "";
		// Cleared so pages parsed in another test do not carry into this one; the Util flags go
		// back to a first run with no sync done.
		BaseActivity.entityList.clear();
		Util.lastSyncFlag = "no";
		Util.isFirstRun = true;
	}

	/**
	 * Static, so it outlives each test instance. Only controllers added here are torn down after a
	 * test.
	 */
	static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<ActivityController<?>>();

	/** Stops the screens a test started (their banner timers, receivers, databases) and resets the login. */
	@After
	public void cleanUp() throws Exception {
		for (ActivityController<?> c : started) {
			try {
				// Each screen goes through pause, stop and destroy so its timers and receivers end
				// before the next test.
				c.pause().stop().destroy();
			} catch (Throwable e) {
				// a screen that is already gone
			}
		}
		started.clear();
		// Settled once the screens are gone, after which the login statics are cleared again.
		TestServer.settle();
		BaseActivity.loginUserId = null;
		BaseActivity.projectId = null;
		Util.lastSyncFlag = "no";
	}

	/** Runs the main looper until the condition holds, for at most 6 s. */
	static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Up to 60 rounds of 100 ms, with the sleep giving background threads time to post before
		// the looper runs their work. It returns quietly when the condition never holds, so
		// callers assert afterwards.
		for (int i = 0; i < 60 && !condition.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The login prefs as the login screen leaves them for the demo account. */
	static void loggedIn() {
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("ID", USER).putString("login24", "true").putString("LoginName", "13800138000")
				.putString("Projects_ID", KIDNEY).putString("Projects_ProjectName", "肾移植").commit();
		BaseActivity.loginUserId = USER;
		BaseActivity.projectId = KIDNEY;
		Util.lastSyncFlag = "yes";
	}

	static MainActivity start() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(c);
		MainActivity main = c.get();
		TestServer.settle();
		return main;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static View home(MainActivity main) {
		// The home page is the first child of the tab content.
		return main.tabHost.getTabContentView().getChildAt(0);
	}

	static String post(String path, String form) throws Exception {
		// A raw form POST, so the caller must URL-encode the values. The Scanner with the \A
		// delimiter reads the whole reply as one token.
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	static void touch(View view) {
		// Only ACTION_DOWN at (5,5) is sent; the tab widget reacts to that event alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
	}

	@Test
	public void loggedOutTabAsksForLoginAndReturnsToItAfterwards() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		started.add(controller);
		MainActivity main = controller.get();
		TestServer.settle();
		// Logged out, touching tab 2 starts the login screen and leaves the shell on tab 0.
		assertEquals(5, main.tabHost.getTabWidget().getChildCount());
		touch(main.tabHost.getTabWidget().getChildAt(2));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(0, main.tabHost.getCurrentTab());

		// After login and a resume, the shell opens the tab that had asked for login.
		loggedIn();
		controller.pause().resume();
		TestServer.settle();
		assertEquals(2, main.tabHost.getCurrentTab());
		assertEquals(main.getString(R.string.title_health_manager), main.titleText.getText().toString());
	}

	@Test
	public void mainScreenClosedBeforeItsBannerArrivesLeavesNoReceiversBehind() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		c.pause().stop().destroy(); // before the banner's reply builds the header and its timer
		// None of these actions may still have a registered receiver.
		for (String action : new String[] { "zhuxiao", "xiaoxi", "home_case_history" }) {
			assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
		}
	}

	@Test
	public void homeBannerTurnsEveryTwoSecondsAndOpensItsEntries() throws Exception {
		MainActivity main = start();
		assertEquals("新生会公告", ((TextView) home(main).findViewById(R.id.text_new_notice)).getText().toString());
		// The banner has one dot per page.
		int pages = main.viewPager.getAdapter().getCount();
		assertTrue(pages > 1);
		assertEquals(pages, main.pointLayout.getChildCount());
		final MainActivity shell = main;
		// The banner timer moves the pager from page 0 to page 1, and until gives it up to 6 s.
		until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return shell.viewPager.getCurrentItem() == 1;
			}
		});
		assertEquals(1, main.viewPager.getCurrentItem());

		// The first banner image opens a web screen whose url extra names its ad.
		main.bannerImages.get(0).performClick();
		assertTrue(next().getStringExtra("url").endsWith("html/ad?id=2"));
	}

	@Test
	public void homeReminderSummaryShowsTheNextVisitOrTheAddButton() throws Exception {
		// A visit reminder for the demo user, planted before the screen starts.
		post("VisitRemind/Syn", "Data=" + URLEncoder.encode("[{\"ID\":\"v-home\",\"VisitTime\":\"2030-01-02 09:30\",\"CreateUser\":\""
				+ USER + "\",\"ProjectID\":\"" + KIDNEY + "\",\"Subject\":\"复诊\"}]", "UTF-8"));
		loggedIn();
		MainActivity main = start();
		// The home page shows the visit time with dots in place of the dashes between date parts.
		assertEquals("2030.01.02 09:30", ((TextView) home(main).findViewById(R.id.text_follow_up_remind_time)).getText().toString());
		// With a visit shown, the add-medicine button is visible too, and it opens the medicine
		// reminder form.
		View addMedicine = home(main).findViewById(R.id.btn_follow_up_dd);
		assertEquals(View.VISIBLE, addMedicine.getVisibility());
		addMedicine.performClick();
		assertEquals(RemindYaoAddActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void shortcutsOpenTheirPagesAndTheCaseShortcutAsksForLogin() throws Exception {
		MainActivity main = start();
		// The news shortcut opens a web screen titled 资讯 whose list URL carries a token. The case
		// shortcut needs a login.
		home(main).findViewById(R.id.relative_repot_infomation).performClick();
		Intent news = next();
		assertEquals("资讯", news.getStringExtra("title"));
		assertTrue(news.getStringExtra("url").contains("html/list?token="));
		home(main).findViewById(R.id.relative_my_case).performClick();
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void sideMenuOffersTheUpdateAndLogoutAsksFirst() throws Exception {
		loggedIn();
		MainActivity main = start();
		// The header's back button opens the side menu.
		main.findViewById(R.id.home_case_history_three_btn_back).performClick();
		assertTrue(!main.slideMenu.isClosed());
		// The update entry first shows a loading dialog. The test waits for a newer dialog to
		// replace it, then confirms twice until a view intent starts.
		main.findViewById(R.id.verification_rl8).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != loading;
			}
		});
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(Intent.ACTION_VIEW, next().getAction());

		// The zhuxiao broadcast asks for confirmation. Confirming clears the stored ID and brings
		// back the logged-out home block.
		main.sendBroadcast(new Intent("zhuxiao"));
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(null, main.loginPrefs.getString("ID", null));
		assertEquals(View.VISIBLE, home(main).findViewById(R.id.line_layout_login_before).getVisibility());
	}

	@Test
	public void healthManagerGridShowsTheConfigItemsAndReminderTiles() throws Exception {
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(2);
		TestServer.settle();
		GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.home_case_history_grid_view);
		int count = grid.getAdapter().getCount();
		assertTrue(count > 2);
		// count - 2 is a reminder tile after the config items; the screen it starts has a class
		// name beginning with RemindActivity's.
		grid.performItemClick(null, count - 2, count - 2);
		Intent remind = next();
		assertTrue(remind.getComponent().getClassName().startsWith(RemindActivity.class.getName()));
	}

	@Test
	public void meTabShowsTheAccountPageAndItsLogoutLinkAsksToLogOut() throws Exception {
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(1);
		OwnActivity own = (OwnActivity) main.getCurrentActivity();
		// The account page's URL ends with the user's ID.
		assertTrue(shadowOf(own.webView).getLastLoadedUrl().endsWith("&userid=" + USER));
		String logout = TestServer.url() + "Html/me?userid=" + USER + "&name=%E6%B3%A8%E9%94%80";
		// Feeding the logout link to the page's web client makes the screen show a confirmation
		// dialog.
		shadowOf(own.webView).getWebViewClient().shouldOverrideUrlLoading(own.webView, logout);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void homeChartsShowOnePagePerReportItemWithAnAddButton() throws Exception {
		loggedIn();
		final MainActivity main = start();
		// Started services are popped until ChartService turns up. null means it was never
		// started, which the assert below reports.
		Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (chart != null && !ChartService.class.getName().equals(chart.getComponent().getClassName())) {
			chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertTrue(chart != null);
		// The service is run by hand and then polled until the chart helper has pages: one per
		// report item, two here.
		Robolectric.buildService(ChartService.class, chart).create().startCommand(0, 1);
		until(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return main.chartHelper.views.size() > 0;
			}
		});
		assertEquals(2, main.chartHelper.views.size());
		assertEquals("血肌酐", main.chartHelper.titleText.getText().toString());
		assertEquals(2, main.chartHelper.pointLayout.getChildCount());
		main.chartHelper.views.get(0).findViewById(12).performClick();
		assertEquals(CaseHistoryThreeInfoAddActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void anAnsweredQuestionPutsADotOnTheQuestionsTabUntilItIsOpened() throws Exception {
		// An answer (QAType 2) to the demo user, planted before start, marks the questions tab
		// with a dot.
		post("QA/Add/", "CreateUserID=" + USER + "&QAType=2&Content=" + URLEncoder.encode("请按时复查。", "UTF-8"));
		loggedIn();
		MainActivity main = start();
		View dot = main.tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_point);
		assertEquals(View.VISIBLE, dot.getVisibility());
		main.tabHost.setCurrentTab(4);
		// Opening the tab hides the dot.
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(main.getString(R.string.question_text), main.titleText.getText().toString());
	}

	@Test
	public void headerRefreshReloadsTheManagerShelfAndQuestionsTabsFromTheServer() throws Exception {
		loggedIn();
		MainActivity main = start();
		View refresh = main.findViewById(R.id.home_case_history_three_btn_refresh);
		main.tabHost.setCurrentTab(2);
		GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.home_case_history_grid_view);
		// The adapter is cleared first, so a non-empty adapter after the refresh shows the refresh
		// rebuilt it.
		grid.setAdapter(null);
		refresh.performClick();
		TestServer.settle();
		assertTrue(grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
		main.tabHost.setCurrentTab(3);
		HealthTipsActivity shelf = (HealthTipsActivity) main.getCurrentActivity();
		TestServer.settle();
		shelf.gridView.setAdapter(null);
		refresh.performClick();
		TestServer.settle();
		assertTrue(shelf.gridView.getAdapter() != null && shelf.gridView.getAdapter().getCount() > 0);
		main.tabHost.setCurrentTab(4);
		QuestionsActivity questions = (QuestionsActivity) main.getCurrentActivity();
		TestServer.settle();
		// A reply posted after the tab loaded can appear only through the refresh, as the last
		// question.
		post("QA/Add/", "CreateUserID=" + USER + "&QAType=2&Content=" + URLEncoder.encode("新的回复", "UTF-8"));
		refresh.performClick();
		TestServer.settle();
		assertEquals("新的回复", questions.questions.get(questions.questions.size() - 1).getContent());
	}
}
