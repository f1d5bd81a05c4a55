/*
 * Exercises the shelf, question, notification and web-page parts of the main screen against the
 * test server, reusing MainScreenTest's static helpers to log in, start the main screen, post
 * server data, take the next started intent and poll. Much of the work runs in background tasks,
 * so the tests wait with until(...) on a condition over live views or the latest toast and then
 * assert the same thing again for a clear failure. Setup and teardown go through a new
 * MainScreenTest instance, so both classes prepare and clear the server the same way. Static
 * BaseActivity fields such as websiteUrl and loginUserId are changed during a test to force a
 * failing or refused request, and are set back afterwards.
 */
package com.lordator.casehistory;

import static com.lordator.casehistory.MainScreenTest.USER;
import static com.lordator.casehistory.MainScreenTest.next;
import static com.lordator.casehistory.MainScreenTest.loggedIn;
import static com.lordator.casehistory.MainScreenTest.post;
import static com.lordator.casehistory.MainScreenTest.start;
import static com.lordator.casehistory.MainScreenTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.app.util.Util;
import com.lordator.xshmha.list.BookInfo;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The health library shelf, questions and answers, notifications and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShelfWebTest {

	@Before
	public void server() throws Exception {
		// Runs MainScreenTest's setup on a new instance, so these tests start from the same server
		// and login state as that class.
		new MainScreenTest().server();
	}

	@After
	public void cleanUp() throws Exception {
		new MainScreenTest().cleanUp();
	}

	@Test
	public void shelfDownloadsABookAfterTheMobileDataQuestionAndOpensItInTheReader() throws Exception {
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(3);
		final HealthTipsActivity shelf = (HealthTipsActivity) main.getCurrentActivity();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shelf.gridView.getChildCount() > 0;
			}
		});
		View book = shelf.gridView.getChildAt(0);
		// A book with no local copy first asks whether to download over mobile data; the positive
		// button starts the download.
		book.performClick();
		AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
		mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shelf.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(shelf.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		shelf.gridView.getChildAt(0).performClick();
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, reader.getAction());
		// Once downloaded, a tap opens a viewer intent whose data ends with the book's Title extra
		// plus ".pdf".
		assertTrue(reader.getData().toString().endsWith(reader.getStringExtra("Title") + ".pdf"));

		shelf.gridView.getChildAt(0).performLongClick(); // delete the local copy
		shelf.gridView.getChildAt(0).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestServer.settle();
		shelf.gridView.getChildAt(0).performClick();
		// After the local copy is deleted, a tap starts no viewer, so the book would be downloaded
		// again.
		assertNull(shadowOf(shelf).getNextStartedActivity()); // no reader: the book is fetched again
	}

	@Test
	public void questionsShowTheThreadLoadOlderPagesAndSendTheTypedText() throws Exception {
		// Eleven questions exist before login; the first page and one older page are then loaded.
		for (int i = 0; i < 11; i++) {
			post("QA/Add/", "CreateUserID=" + USER + "&Content=" + URLEncoder.encode("旧问题" + i, "UTF-8"));
		}
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(4);
		final QuestionsActivity questions = (QuestionsActivity) main.getCurrentActivity();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return questions.questions.size() >= 10;
			}
		});
		int firstPage = questions.questions.size();
		pull(questions);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return questions.questions.get(0).getContent().equals("旧问题0");
			}
		});
		assertEquals("旧问题0", questions.questions.get(0).getContent());
		// The older page adds exactly one row, the oldest question, at the top of the list.
		assertEquals(firstPage + 1, questions.questions.size());
		final String server = BaseActivity.websiteUrl;
		// Pointing the base address at a path under "down/" makes this pull fail with the http_500
		// message.
		BaseActivity.websiteUrl = server + "down/"; // this pull fails
		pull(questions);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return questions.getString(R.string.http_500).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		TestServer.settle();
		BaseActivity.websiteUrl = server;
		pull(questions);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return questions.pendingUrl.startsWith(server + "QA/");
			}
		});
		// Pages 1 and 2 are loaded and the failed pull asked for page 3, so the retry asks for
		// page 3 again rather than 4.
		assertTrue(questions.pendingUrl, questions.pendingUrl.contains("&indexpage=3&")); // the failed page is asked again
		TestServer.settle();
		BaseActivity.loginUserId = ""; // the server refuses the pull and says why
		pull(questions);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "缺少用户".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("缺少用户", ShadowToast.getTextOfLatestToast());
		BaseActivity.loginUserId = USER;

		questions.findViewById(R.id.user_about_dialog_is_send).performClick();
		// An empty input is stopped before any request is sent.
		assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
		questions.questionInput.setText("术后能喝茶吗");
		questions.findViewById(R.id.user_about_dialog_is_send).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "提交信息成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("提交信息成功", ShadowToast.getTextOfLatestToast());
		// Reads the newest question straight from the server, one per page, to confirm that the
		// typed text was stored.
		String newest = new java.util.Scanner(new java.net.URL(TestServer.url() + "QA/MyQA/?createUserID=" + USER
				+ "&indexpage=1&pagesize=1").openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(newest.contains("术后能喝茶吗"));
	}

	/** Pulls the list down from its top, which loads the next older page. */
	static void pull(QuestionsActivity questions) {
		// The pull loads older pages only when the list is at its top.
		questions.listView.setSelection(0);
		ShadowLooper.idleMainLooper();
		shadowOf(questions.listView).populateItems(); // its rows are laid out before the task reads the first one
		// A press at y 10 and a release at y 200 make a 190-pixel downward drag, which the list
		// treats as a pull.
		questions.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		questions.listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
	}

	@Test
	public void notificationsListOpensTheDetailAndDeletesARow() throws Exception {
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(1);
		main.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		// On tab 1 the view with this id opens the notification list.
		Intent open = next();
		assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
		final NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.new_notification_lv);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 2;
			}
		});
		ShadowLooper.idleMainLooper();
		// The dot on tab 1 is shown once the list has loaded its rows.
		assertEquals(View.VISIBLE, main.tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_point).getVisibility());
		ViewGroup row = (ViewGroup) rows.getAdapter().getView(0, null, rows);
		View text = row.findViewById(R.id.home_notification_tabhost_list_item_tv_content);
		assertEquals(View.VISIBLE, row.findViewById(R.id.home_notification_diandian).getVisibility());
		((com.lordator.xshmha.view.TwoPanelScrollView) row).getLeftView().performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(((TextView) text).getText().toString(), detail.getStringExtra("title"));
		NotificationRigthItemActivity read = Robolectric.buildActivity(NotificationRigthItemActivity.class, detail)
				.setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(detail.getStringExtra("title"),
				((TextView) read.findViewById(R.id.tv_notification_title)).getText().toString());

		findButton(row, "删除").performClick();
		// Deleting from the row's own button takes the adapter from two rows to one.
		assertEquals(1, rows.getAdapter().getCount());
	}

	/**
	 * Depth-first search that returns the first Button, in child order, whose text equals text, or
	 * null when none matches.
	 */
	static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void webViewerShowsTheTabBarFollowsLinksAndSharesADetailPage() throws Exception {
		MainActivity main = start();
		MainScreenTest.home(main).findViewById(R.id.relative_repot_infomation).performClick();
		WebViewPagerActivity web = Robolectric.buildActivity(WebViewPagerActivity.class, next()).setup().get();
		assertEquals("业界动态", ((Button) web.findViewById(R.id.tv_title2)).getText().toString());
		web.findViewById(R.id.tv_title2).performClick();
		// The second tab loads a list page whose address ends in &ssid=46.
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("&ssid=46"));
		String list = new java.util.Scanner(new java.net.URL(shadowOf(web.webView).getLastLoadedUrl()).openStream(), "UTF-8")
				.useDelimiter("\\A").next();
		// Takes the first link on the list page: the text between the first href=" (6 characters
		// long) and the following ">.
		String detail = list.substring(list.indexOf("href=\"") + 6, list.indexOf("\">", list.indexOf("href=\""))); // its article
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, detail);
		// Following an article link sets the viewer's title from that page.
		assertEquals("受者故事：我的新生活", web.titleView.getText().toString());
		web.webView.loadUrl(detail);
		web.refreshButton.performClick();
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		// The share button shows a popup, and Util.userId then holds the page being shared.
		assertEquals(detail, Util.userId);
		share.getContentView().findViewById(R.id.qqkongjian).performClick();

		String logout = TestServer.url() + "Html/me?userid=" + USER + "&name=%E6%B3%A8%E9%94%80";
		// A link to Html/me carrying this user id and this name parameter closes the viewer.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, logout);
		assertTrue(web.isFinishing());
	}

	@Test
	public void hotActivitiesOpensTheNoticeAndReviewTabsAndBackLeaves() throws Exception {
		MainActivity main = start();
		MainScreenTest.home(main).findViewById(R.id.hot_activities).performClick();
		WebViewPagerActivity web = Robolectric.buildActivity(WebViewPagerActivity.class, next()).setup().get();
		// In this mode the title view is hidden and the page's tabs are shown in its place.
		assertEquals(View.GONE, web.titleView.getVisibility());
		assertEquals("活动公告", ((Button) web.findViewById(R.id.tv_title1)).getText().toString());
		assertEquals("活动回顾", ((Button) web.findViewById(R.id.tv_title3)).getText().toString());
		web.findViewById(R.id.tv_title3).performClick();
		String review = shadowOf(web.webView).getLastLoadedUrl();
		assertTrue(review.contains("Html/HDHG?"));
		assertTrue(new java.util.Scanner(new java.net.URL(review).openStream(), "UTF-8").useDelimiter("\\A").next()
				.contains("新生会春季义诊活动回顾"));
		web.findViewById(R.id.tv_title1).performClick();
		assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("Html/HDGG?"));
		web.findViewById(R.id.home_case_history_three_btn_back).performClick();
		assertTrue(web.isFinishing());

		MainScreenTest.home(main).findViewById(R.id.hot_activities).performClick();
		web = Robolectric.buildActivity(WebViewPagerActivity.class, next()).setup().get();
		String link = TestServer.url() + "Html/Detailed?id=1"; // a notice followed from the list
		// History is built by hand, the list page and then the followed link, so the back key has
		// a page to return to.
		shadowOf(web.webView).pushEntryToHistory(shadowOf(web.webView).getLastLoadedUrl());
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, link);
		shadowOf(web.webView).pushEntryToHistory(link);
		// Following a link from the list hides the title bar.
		assertEquals(View.GONE, web.titleLayout.getVisibility());
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, web.titleLayout.getVisibility()); // the back key steps back as the back button does
	}

	@Test
	public void homeNoticeOpensTheNoticesPageWhoseLinksOpenInTheWebViewer() throws Exception {
		MainActivity main = start();
		MainScreenTest.home(main).findViewById(R.id.image_new_notice).performClick();
		Intent open = next();
		ActivitiesNotifactionsActivity notices = Robolectric.buildActivity(ActivitiesNotifactionsActivity.class, open)
				.setup().get();
		assertTrue(shadowOf(notices.webView).getLastLoadedUrl().contains("Html/GG?token="));
		String link = TestServer.url() + "html/ad?id=1&name=%E6%96%B0%E7%94%9F%E4%BC%9A%E5%85%AC%E5%91%8A";
		shadowOf(notices.webView).getWebViewClient().shouldOverrideUrlLoading(notices.webView, link);
		Intent page = shadowOf(notices).getNextStartedActivity();
		// The link's name parameter, percent-decoded, becomes the title extra, and the full link
		// becomes the url extra.
		assertEquals("新生会公告", page.getStringExtra("title"));
		assertEquals(link, page.getStringExtra("url"));
	}

	@Test
	public void shelfToastsWhenTheServerLacksTheBookFileOrItsUrlIsEmpty() throws Exception {
		loggedIn();
		MainActivity main = start();
		main.tabHost.setCurrentTab(3);
		final HealthTipsActivity shelf = (HealthTipsActivity) main.getCurrentActivity();
		TestServer.settle();
		// Two bad book addresses: a file the server does not have, and an empty string, each with
		// its own toast in toasts.
		String[] urls = { TestServer.url() + "files/books/missing.pdf", "" };
		int[] toasts = { R.string.inittailize_download_error, R.string.book_url_in_existensce };
		for (int i = 0; i < 2; i++) {
			java.util.Map<String, String> row = new java.util.HashMap<String, String>();
			row.put("Content", urls[i]);
			// Each grid cell's tag is its BookInfo, whose id selects the table row to change.
			shelf.tipsDao.updateFields(((BookInfo) shelf.gridView.getChildAt(i).getTag()).getId(), row);
		}
		// Refreshing makes the shelf show the changed rows before the cells are tapped.
		main.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		TestServer.settle();
		for (int i = 0; i < 2; i++) {
			final String toast = shelf.getString(toasts[i]);
			shelf.gridView.getChildAt(i).performClick();
			// Each tap still asks the mobile-data question first, and the positive answer starts
			// the failing download.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			until(new Callable<Boolean>() {
				public Boolean call() {
					return toast.equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}
}
