/*
 * Robolectric tests that drive the case-record screens against the test server and check the
 * outcome on screen, in the local tables and on the server. login() writes one user and a fresh
 * random project into the login preferences and BaseActivity's static fields, then parses the page
 * config into the health manager pages. A screen is reached by a click followed by next(), which
 * pops the intent that click started, so next() must come right after the click. post and seed
 * plant server records and serverRecord reads them back, while network, queued and uploadQueue
 * switch connectivity and inspect or drain the sync queue.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.app.util.XmlPageParser;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Article;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.Visit;
import com.lordator.xshmha.service.SynServiceDataToServer;
import com.lordator.xshmha.view.SwipeListView;
import com.lordator.xshmha.view.TwoPanelScrollView;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record grid, chart/list viewer, record form, grouped list, drug pickers, photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecordTest {
	static final int SAVE = R.id.home_case_history_three_btn_refresh; // also the "+" and refresh button
	/**
	 * Field ids on the made-up calculation page of formParsesComputesAndChecks: AMOUNT and RATE
	 * are typed there, and the form derives TOTAL from them.
	 */
	static final String AMOUNT = "d8bdbe28-d607-4a0d-848a-676df4294534";
	static final String RATE = "c0c8803e-247e-48ca-9555-d0d020339733";
	static final String TOTAL = "9a1103d6-1c21-41b1-bb0b-cefc3762fca9";
	/**
	 * Set anew by login() before each test. project is a random UUID each time, so serverRecord,
	 * which filters on user and project, does not see records another test left on the server.
	 */
	Application app;
	String user;
	String project;

	@Before
	public void login() throws Exception {
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		user = AppServer.userId("13800138000");
		project = UUID.randomUUID().toString();
		// The login goes both into the login preferences and into BaseActivity's statics, so code
		// reading either finds the same user. appConfig is cleared because a non-null one makes
		// the next form an edit (see editing).
		app.getSharedPreferences("login", 0).edit().putString("ID", user).putString("Projects_ID", project).commit();
		BaseActivity.loginUserId = user;
		BaseActivity.projectId = project;
		BaseActivity.appConfig = null;
		// the pages of the health manager tab, loaded as MainActivity loads them after login
		XmlPageParser.parseXml(new HttpUtil().httpGetText(ApiUrls.configXmlUrl + "&projectid=" + project + "&userid="
				+ user + "&ver=1", app));
	}

	/** Taps the health manager cell with this title and returns the screen it starts. */
	Intent healthManager(String title) {
		// The grid's items are searched only after the init broadcast and an idle main looper have
		// run.
		HealthManagerActivity hm = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		app.sendBroadcast(new Intent("healthManagerActivity_initData"));
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < hm.items.size(); i++) {
			// Cells are matched on getGender(), which holds the cell title in these items. Every
			// matching cell is clicked, and next() returns the first screen started.
			if (title.equals(hm.items.get(i).getGender())) {
				shadowOf((GridView) hm.findViewById(R.id.home_case_history_grid_view)).performItemClick(i);
			}
		}
		return next();
	}

	/** The record grid's cell: 0 肾功能, 1 血常规, 2 药物浓度. */
	ActivityController<CaseHistoryThreeInfoActivity> viewer(int cell) throws Exception {
		CaseHistoryThreeActivity grid = open(CaseHistoryThreeActivity.class, healthManager("检查"));
		shadowOf((GridView) grid.findViewById(R.id.home_case_history_three_grid_view)).performItemClick(cell);
		ActivityController<CaseHistoryThreeInfoActivity> c = Robolectric.buildActivity(CaseHistoryThreeInfoActivity.class,
				next()).setup();
		// Settled before returning, so the viewer's startup requests have been answered when the
		// caller looks at it.
		TestServer.settle();
		return c;
	}

	Intent next() {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once; it returns null when nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails here when the click started some other screen, rather than later at a view lookup.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * viewArray maps a field id from the page config to its input view. setText acts as typing, so
	 * text watchers on the view still run.
	 */
	static void type(CaseHistoryThreeInfoAddActivity form, String field, String text) {
		((TextView) form.viewArray.get(field)).setText(text);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestServer.settle();
		// The latest toast may be one shown before this click. A click that shows no toast
		// therefore returns the earlier text, or null if no toast was ever shown.
		return ShadowToast.getTextOfLatestToast();
	}

	static String texts(View v) {
		// Works depth first: a non-empty TextView adds its text and "|", and a group adds its
		// children in order. A cell holding one label 肾功能 yields "肾功能|", and a layout with no text
		// yields "".
		String s = v instanceof TextView && ((TextView) v).length() > 0 ? text(v) + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** A record saved by another device: stored on the server only. */
	String post(String configType, String data) throws Exception {
		String id = UUID.randomUUID().toString();
		// One record in the sync format, marked DataType "A", the same mark the offline queue
		// gives a save. It is posted straight to the server, so the local table stays empty until
		// a pull.
		JSONObject rec = new JSONObject().put("ID", id).put("UserID", user).put("ProjectID", project)
				.put("ConfigType", configType).put("CreateDate", "2024-03-01 08:00:00").put("DataType", "A").put("Data", data);
		HttpUtil.httpPost(ApiUrls.setDataUrl, Arrays.asList(new BasicNameValuePair("Data", new JSONArray().put(rec).toString())), app);
		return id;
	}

	/** The same, pulled into the local table the way the app pulls after login. */
	String seed(String configType, String data) throws Exception {
		String id = post(configType, data);
		// Runs the same background pull MainActivity runs, and settle() waits for it before the
		// caller reads the local table.
		HttpUtil.runInBackground(app, MainActivity.class.getName());
		TestServer.settle();
		return id;
	}

	/** The server's record of this config type, or of this ID. */
	JSONObject serverRecord(String configType) throws Exception {
		// Asks for every record of this user and project since a date earlier than any test data.
		// The reply's data member is itself a JSON string, hence the second parse.
		String body = HttpUtil.httpPost(ApiUrls.getDataUrl + "?userid=" + user + "&Projectid=" + project
				+ "&Lastdate=1900-1-1+00:00:00", new ArrayList<BasicNameValuePair>(), app);
		JSONArray data = new JSONArray(new JSONObject(body).getString("data"));
		for (int i = 0; i < data.length(); i++) {
			// The first match wins. null means no such record, which the delete tests assert once
			// a delete has reached the server.
			if (configType.equals(data.getJSONObject(i).getString("ConfigType")) || configType.equals(data.getJSONObject(i).getString("ID"))) {
				return data.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void recordGridOpensViewerAndRefreshPulls() throws Exception {
		CaseHistoryThreeActivity grid = open(CaseHistoryThreeActivity.class, healthManager("检查"));
		GridView cells = (GridView) grid.findViewById(R.id.home_case_history_three_grid_view);
		// Each cell is built from the adapter with no recycled view and flattened by texts, so the
		// three labels join in grid order.
		assertEquals("肾功能|血常规|药物浓度|", texts(cells.getAdapter().getView(0, null, cells))
				+ texts(cells.getAdapter().getView(1, null, cells)) + texts(cells.getAdapter().getView(2, null, cells)));
		shadowOf(cells).performItemClick(1);
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), next().getComponent().getClassName());
		// Opening a cell also makes that page BaseActivity.currentMedicine, which the viewer and
		// the form read.
		assertEquals("血常规", BaseActivity.currentMedicine.getId());

		// The record exists only on the server, so the one local row found afterwards can only
		// come from the refresh pull.
		String id = post("肾功能", "<item id=\"肾功能\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field></item>");
		click(grid, SAVE); // refresh
		assertEquals(1, new ExamDao(app).countByExamineData(id));
	}

	@Test
	public void formSavesOnlineAndTheViewerShowsIt() throws Exception {
		ActivityController<CaseHistoryThreeInfoActivity> c = viewer(0);
		CaseHistoryThreeInfoActivity view = c.get();
		assertEquals("肾功能", text(view.findViewById(R.id.title_font)));
		// A new project has no records, so the viewer starts on its empty layout.
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
		view.findViewById(SAVE).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		assertEquals("添加肾功能", text(add.findViewById(R.id.title_font)));
		type(add, "jcrq", "2024-03-01");
		type(add, "scr", "120");
		// An online save shows the success toast, closes the form and puts the record both on the
		// server and in the local table.
		assertEquals(app.getString(R.string.data_add_success), click(add, SAVE));
		assertTrue(add.isFinishing());
		JSONObject rec = serverRecord("肾功能");
		// Only the value was typed; the field's title and unit in the saved XML come from the page
		// config.
		assertTrue(rec.getString("Data"), rec.getString("Data").contains("<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field>"));
		assertEquals(1, new ExamDao(app).countByExamineData(rec.getString("ID")));

		// Hands the form's result, code 200, back to the viewer and cycles pause and resume, after
		// which the viewer lists the new record.
		shadowOf(view).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		assertEquals(1, view.swipeListView.getAdapter().getCount());
	}

	@Test
	public void viewerChartsListsEditsAndDeletes() throws Exception {
		// Seeded through a pull, so the record is both local and on the server when the viewer
		// opens.
		String id = seed("肾功能", "<item id=\"肾功能\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field>"
				+ "<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field></item>");
		CaseHistoryThreeInfoActivity view = viewer(0).get();
		TabHost charts = (TabHost) view.findViewById(android.R.id.tabhost);
		assertEquals(3, charts.getTabWidget().getTabCount()); // one chart a report: 血肌酐, 尿素氮, 尿酸
		// relative_list switches the viewer from the charts to the list.
		view.findViewById(R.id.relative_list).performClick();
		assertEquals(View.VISIBLE, view.swipeListView.getVisibility());
		View row = view.swipeListView.getAdapter().getView(0, null, view.swipeListView);
		assertEquals("2024-03-01", text(row.findViewById(R.id.tv_date)));

		// Tapping a row opens the form as an edit of that record, filled with its saved value.
		shadowOf(view.swipeListView).performItemClick(0);
		CaseHistoryThreeInfoAddActivity edit = open(CaseHistoryThreeInfoAddActivity.class, next());
		assertEquals("编辑肾功能", text(edit.findViewById(R.id.title_font)));
		assertEquals("120", text(edit.viewArray.get("scr")));

		SwipeListView swipe = view.swipeListView;
		// Measured and laid out at 480 by 800 so the list has child rows to take touches; before
		// layout, getChildAt(0) is null.
		swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		swipe.layout(0, 0, 480, 800);
		// A drag on the first row from x 400 to x 250, 150 px to the left. On release the row
		// settles scrolled by getRightViewWidth.
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 20, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 22, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 250, 22, 0));
		assertEquals(swipe.getRightViewWidth(), swipe.getChildAt(0).getScrollX()); // slid open
		swipe.getChildAt(0).findViewById(R.id.item_right).performClick(); // 删除
		TestServer.settle();
		// The delete removes the record locally and on the server, and the viewer falls back to
		// its empty layout.
		assertEquals(0, new ExamDao(app).countByExamineData(id));
		assertNull(serverRecord("肾功能"));
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
	}

	/** Taps the form's photo button and the dialog's row of this title, and answers the picker and the crop as Android does. */
	static void photo(CaseHistoryThreeInfoAddActivity form, String choice) throws Exception {
		form.photoImg.performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			if (choice.equals(text(row.findViewById(R.id.textTitle)))) {
				row.performClick();
			}
		}
		// The dialog row started the picker for a result. getNextStartedActivityForResult pops
		// that intent, so it must be read before anything else is started.
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		// One 40 by 30 picture serves both as the camera's file and as the crop's result.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Intent answer = null;
		if ("拍照".equals(choice)) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
			// The camera writes its picture to the file the form named in EXTRA_OUTPUT, so the
			// test writes a JPEG there before answering.
			FileOutputStream out = new FileOutputStream(((Uri) picker.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
			// The gallery answers with only a content URI; either way the form then asks for a
			// crop.
			answer = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		}
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, answer);
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answers with the bitmap in the "data" extra, which becomes the form's
		// thumbnail.
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	@Test
	public void photosUploadOnlineOrOnTheNextResumeAndOpen() throws Exception {
		ActivityController<CaseHistoryThreeInfoActivity> c = viewer(1); // 血常规
		c.get().findViewById(SAVE).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		photo(add, "拍照");
		photo(add, "相册");
		int shown = 0;
		// Each photo adds a child to llLayout1 holding a photo ImageView. Only children whose
		// image is set count, so two photos give 2.
		for (int i = 0; i < add.llLayout1.getChildCount(); i++) {
			View thumb = add.llLayout1.getChildAt(i).findViewById(R.id.photo);
			shown += thumb != null && ((ImageView) thumb).getDrawable() != null ? 1 : 0;
		}
		assertEquals(2, shown);
		type(add, "jcrq", "2024-03-01");
		type(add, "wbc", "6");
		click(add, SAVE);
		// Polled until the record reaches the server.
		BackgroundSyncTest.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return serverRecord("血常规") != null;
			}
		});
		String data = serverRecord("血常规").getString("Data");
		// Takes the first img element's URL: indexOf finds the tag, and 5 skips the "<img>" tag
		// itself.
		String url = data.substring(data.indexOf("<img>") + 5, data.indexOf("</img>"));
		// Splitting on the tag plus the upload prefix gives one more piece than there are matches,
		// so 3 pieces mean both photos were uploaded and referenced.
		assertTrue(data, url.startsWith(TestServer.url() + "upload/") && data.split("<img>" + TestServer.url() + "upload/").length == 3);
		// Reading one byte shows the server serves the uploaded file.
		assertTrue(new URL(url).openStream().read() >= 0);

		shadowOf(c.get()).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		CaseHistoryThreeInfoActivity view = c.get();
		view.findViewById(R.id.relative_list).performClick();
		View row = view.swipeListView.getAdapter().getView(0, null, view.swipeListView);
		// The photo link is nested in the last child of the row's line_chart_List. Clicking it
		// opens ShowPhoto with the uploaded URL.
		ViewGroup list = (ViewGroup) row.findViewById(R.id.line_chart_List);
		((ViewGroup) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0)).getChildAt(0).performClick();
		Intent open = next();
		assertEquals(ShowPhoto.class.getName(), open.getComponent().getClassName());
		assertEquals(url, open.getStringExtra("imageUrl"));

		// offline the photo's file is queued with the record, and the main screen's next resume uploads it
		StartLoginTest.logIn(app); // the main screen syncs for a user logged in
		// logIn can change BaseActivity.projectId, and serverRecord filters on this field, so the
		// value is copied back.
		project = BaseActivity.projectId;
		network(app, false);
		CaseHistoryThreeInfoAddActivity offline = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		photo(offline, "拍照");
		type(offline, "jcrq", "2024-03-02");
		// Offline, the save stores the record locally and queues it together with the photo's
		// file, as the toast says.
		assertEquals("当前无网络，数据保存到本地", click(offline, SAVE));
		// Queue rows of type 1 hold a JSON array of records. The first record's ID identifies this
		// offline save on the server later.
		final String id = new JSONArray(new SyncDao(app).queryByType(1).get(0).getData()).getJSONObject(0).getString("ID");
		network(app, true);
		// Resuming the main screen starts the upload service, which uploadQueue then runs until
		// the queue is empty.
		Robolectric.buildActivity(MainActivity.class).setup();
		uploadQueue(app);
		// The server copy now references a file under the server's upload path.
		assertTrue(serverRecord(id).getString("Data").contains("<img>" + TestServer.url() + "upload/"));
	}

	@Test
	public void groupedCaseListAddsEditsAndDeletes() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("重大事件"));
		assertEquals("重大事件", text(list.findViewById(R.id.title_font)));
		assertTrue(list.noDataLayout.isShown());
		list.findViewById(SAVE).performClick(); // "+"
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, next());
		type(add, "sjrq", "2024-03-02");
		type(add, "sjlx", "感染");
		// The description mixes & and <, which the record's XML must carry and give back
		// unchanged.
		type(add, "sjms", "发热三天 & 体温<38℃");
		click(add, SAVE);
		JSONObject rec = serverRecord("重大事件");
		assertTrue(rec.getString("Data"), rec.getString("Data").contains(">感染</field>"));

		// The list was built by open(), which keeps no controller, so onResume is called directly
		// to reload it.
		list.onResume(); // back from the form
		assertEquals(1, list.adapter.getGroupCount());
		// Built with no recycled view. Each child row is a TwoPanelScrollView whose left view
		// edits the record and whose right view deletes it.
		TwoPanelScrollView child = (TwoPanelScrollView) list.adapter.getChildView(0, 0, true, null, list.listView);
		// The expected text keeps the typed & and < and ends with a space after the description.
		assertEquals("感染|发热三天 & 体温<38℃ |", texts(child.getLeftView()));
		child.getLeftView().performClick();
		CaseHistoryThreeInfoAddActivity edit = open(CaseHistoryThreeInfoAddActivity.class, next());
		assertEquals("感染", text(edit.viewArray.get("sjlx")));

		child.getRightView().performClick(); // 删除
		TestServer.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new ExamDao(app).countByExamineData(rec.getString("ID")));
		assertNull(serverRecord("重大事件"));
		assertTrue(list.noDataLayout.isShown());
	}

	@Test
	public void groupedCaseListKeepsItsRowsOnAPullAndQueuesAnOfflineDelete() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("重大事件"));
		list.findViewById(SAVE).performClick(); // "+"
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, next());
		type(add, "sjrq", "2024-03-02");
		type(add, "sjlx", "感染");
		click(add, SAVE);
		String id = serverRecord("重大事件").getString("ID");
		list.onResume(); // back from the form
		// After the pull broadcast the group still has exactly one row, neither dropped nor
		// duplicated.
		app.sendBroadcast(new Intent("histroy")); // the background pull has finished
		TestServer.settle();
		assertEquals(1, list.adapter.getChildrenCount(0));

		// Offline, the delete goes to the queue as a record with DataType "D". Once the network is
		// back, the upload service sends it and the server record disappears.
		network(app, false);
		((TwoPanelScrollView) list.adapter.getChildView(0, 0, true, null, list.listView)).getRightView().performClick();
		TestServer.settle();
		assertEquals(1, queued(id, "\"DataType\":\"D\""));
		network(app, true);
		// Started by hand so uploadQueue finds an upload service intent to run.
		app.startService(new Intent(app, SynServiceDataToServer.class));
		uploadQueue(app);
		assertNull(serverRecord("重大事件"));
	}

	@Test
	public void failedDownloadsLeaveConnectionsForLaterOnes() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Each request to a path the server does not have comes back as an empty string.
			assertEquals("", new HttpUtil().httpGetText(TestServer.url() + "no/such/path", app));
		}
		// A normal request after the failures must still get a body, so failed downloads do not
		// block later ones.
		assertTrue(new HttpUtil().httpGetText(ApiUrls.configXmlUrl + "&projectid=" + project + "&userid=" + user, app)
				.length() > 0);
	}

	@Test
	public void recordDataKeepsFieldValuesAcrossLineBreaks() {
		// The values sit between indented, line-broken tags, and each field keeps only its own
		// text, so x gives 5 and y gives 6.
		List<Option> fields = HttpUtil.parseOptions("<item id='a'>\n  <field id='x'>5</field>\n  <field id='y'>6</field>\n</item>",
				new Visit(), null);
		assertEquals("5 6", fields.get(0).getDescription() + " " + fields.get(1).getDescription());
	}

	@Test
	public void drugPickersAddAndChooseDrugs() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("用药记录"));
		list.findViewById(SAVE).performClick();
		CaseHistoryThreeInfoAddActivity form = open(CaseHistoryThreeInfoAddActivity.class, next());
		form.drugEd.performClick();
		Intent pick = next();
		CaseHistryFourAddTreatActivity picker = open(CaseHistryFourAddTreatActivity.class, pick);
		ListView drugs = (ListView) picker.findViewById(R.id.treat_yao_list);
		// The last row of the drug list is the add-drug entry.
		drugs.getAdapter().getView(drugs.getAdapter().getCount() - 1, null, drugs).performClick(); // 添加药物
		Intent addIntent = next();
		AddMedicineActivity add = open(AddMedicineActivity.class, addIntent);
		// Saving with an empty name only shows a toast.
		assertEquals("输入不能为空", click(add, R.id.add_yaowu_save));
		((EditText) add.findViewById(R.id.add_yaowu_name)).setText("他克莫司胶囊");
		add.findViewById(R.id.add_yaowu_save).performClick();
		// The add screen's result intent is passed back to the picker. Idling the looper lets the
		// list refresh before its first row is tapped.
		shadowOf(picker).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The new drug is expected as the first row. Choosing it and confirming gives the picker's
		// result for the form.
		drugs.getAdapter().getView(0, null, drugs).performClick();
		picker.findViewById(SAVE).performClick(); // ✓
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("他克莫司胶囊", text(form.drugEd));
	}

	@Test
	public void photoViewerShowsTheImage() throws Exception {
		Intent show = new Intent(app, ShowPhoto.class).putExtra("imageUrl", TestServer.url() + "images/icon/zdsj.png");
		ActivityController<ShowPhoto> c = Robolectric.buildActivity(ShowPhoto.class, show).setup();
		TestServer.settle();
		ViewGroup page = (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
		// Util.isNetworkBusy is a shared static flag: it is set while the viewer is open and
		// cleared when the viewer is destroyed.
		assertTrue(Util.isNetworkBusy);
		c.destroy();
		assertTrue(!Util.isNetworkBusy);
	}

	static Article field(String id, String title, String type, String unit) {
		// Builds a field the way the form reads it. title is the field id, subtitle the label used
		// in messages, image the input kind (number, edouble, double, select) and icon the unit.
		// type "False" leaves the field optional, while "True" makes it required, and empty
		// paragraphs mean no sub-panels.
		Article a = new Article();
		a.setTitle(id);
		a.setSubtitle(title);
		a.setImage(type);
		a.setIcon(unit);
		a.setType("False");
		a.setSort("");
		a.setCategory("");
		a.setParagraphs(new ArrayList<ProcessSection>());
		return a;
	}

	@Test
	public void formParsesComputesAndChecks() throws Exception {
		// Takes the 检查 page's first visit from the parsed pages as the current page.
		for (Patient p : BaseActivity.entityList) {
			if ("检查".equals(p.getGender())) {
				BaseActivity.currentMedicine = p.getVisits().get(0); // 肾功能
			}
		}
		CaseHistoryThreeInfoAddActivity kidney = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		// With nothing typed, the first complaint is the missing date.
		assertEquals("请输入检查日期", click(kidney, SAVE));
		type(kidney, "jcrq", "2024-03-01");
		type(kidney, "scr", "20000"); // above ControlMax 10000
		// For an out-of-range value, the save shows a warning dialog naming the field.
		click(kidney, SAVE);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("您的血肌酐,检查已超过正常值范围，建议您尽早去医院做进一步的检查"));

		MedicalRecord calc = new MedicalRecord();
		calc.setName("calc");
		calc.setTitle("计算");
		// The dose unit "mg,g" lists two units, so the form asks for one to be picked before it
		// saves.
		calc.setDiagnoses(Arrays.asList(field("e1", "计数", "edouble", "10^9/L"), field(AMOUNT, "总量", "number", "mg"),
				field(RATE, "次数", "number", "次"), field(TOTAL, "每次", "number", "mg"), field("dose", "剂量", "number", "mg,g")));
		BaseActivity.currentMedicine = calc;
		// e1 is an edouble field with three boxes. The saved "3.5E8" splits into 3 before the
		// point, 5 after it, and 8 as the exponent.
		editing("e1", "3.5E8");
		CaseHistoryThreeInfoAddActivity edit = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		assertEquals("3 5 8", text(edit.findViewById(R.id.et_text_first_value)) + " "
				+ text(edit.findViewById(R.id.et_text_ge_second_value)) + " " + text(edit.findViewById(R.id.et_text_zs_thrid_value)));
		edit.findViewById(R.id.home_case_history_three_btn_back).performClick(); // leaving with input asks first
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信息尚未保存，确定要返回吗？"));

		// Cleared so the next form is a new record rather than an edit.
		BaseActivity.appConfig = null;
		CaseHistoryThreeInfoAddActivity form = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		// An untouched new form refuses to save and shows the tips string.
		assertEquals(app.getString(R.string.tips), click(form, SAVE));
		type(form, AMOUNT, "10");
		type(form, RATE, "3");
		// The derived TOTAL appears only after the main looper runs: 10 and 3 show 3.3.
		ShadowLooper.idleMainLooper();
		assertEquals("3.3", text(form.viewArray.get(TOTAL)));
		type(form, "dose", "5");
		// With a dose typed but no unit chosen, the save stops at the unit question.
		assertEquals("请选择剂量的单位", click(form, SAVE));

		// required two-part numbers, and a sub-panel whose second number has no saved value
		Article count = field("e2", "计数", "edouble", "10^9/L");
		count.setType("True");
		Article pressure = field("bp", "血压", "double", "mmHg");
		pressure.setType("True");
		// A required double field with two sections needs both numbers. Each section's type is its
		// label, so the missing one is reported as 收缩压.
		pressure.setParagraphs(Arrays.asList(section("ssy", "收缩压"), section("szy", "舒张压")));
		ProcessSection yes = section("y", "有");
		// Choosing the "y" section of the select field shows these two edouble fields as a
		// sub-panel.
		yes.setSteps(Arrays.asList(field("e3", "计数二", "edouble", "10^9/L"), field("e4", "计数三", "edouble", "10^9/L")));
		Article check = field("fc", "复查", "select", "");
		check.setParagraphs(Arrays.asList(yes));
		MedicalRecord req = new MedicalRecord();
		req.setName("req");
		req.setTitle("必填");
		req.setDiagnoses(Arrays.asList(count, pressure, check));
		BaseActivity.currentMedicine = req;
		// Only e3 has a saved value, so e4 starts empty even though it sits in the same sub-panel.
		editing("e3", "3.5E8");
		ActivityController<CaseHistoryThreeInfoAddActivity> rc = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup();
		CaseHistoryThreeInfoAddActivity required = rc.get();
		// viewArray holds the inner view of an edouble field, and its first-value box sits on the
		// parent, hence getParent().
		assertEquals("", text(((View) required.viewArray.get("e4").getParent()).findViewById(R.id.et_text_first_value)));
		// Required fields are checked in the page's order: the count is reported first, and the
		// blood pressure once the count is filled.
		assertEquals("请输入计数", click(required, SAVE));
		// Filling all three parts of e2 moves the check on to the pressure field.
		View inner = required.viewArray.get("e2");
		((TextView) ((View) inner.getParent()).findViewById(R.id.et_text_first_value)).setText("3");
		((TextView) inner.findViewById(R.id.et_text_ge_second_value)).setText("5");
		((TextView) inner.findViewById(R.id.et_text_zs_thrid_value)).setText("8");
		assertEquals("请输入收缩压", click(required, SAVE));
		Intent visibility = new Intent("user_verification_myInfo_isVisibility");
		// The form holds one receiver for this action, and destroying the form must unregister it,
		// so the count drops by exactly 1.
		int receivers = shadowOf(app).getReceiversForIntent(visibility).size();
		rc.pause().stop().destroy();
		assertEquals(receivers - 1, shadowOf(app).getReceiversForIntent(visibility).size());
	}

	/** Makes the next form an edit of a record whose one saved field holds this value. */
	static void editing(String label, String value) {
		Option saved = new Option();
		saved.setLabel(label);
		saved.setDescription(value);
		// A non-null appConfig turns every form built afterwards into an edit until it is set back
		// to null. Its field values are matched to fields by label.
		BaseActivity.appConfig = new Visit();
		BaseActivity.appConfig.setFieldValues(Arrays.asList(saved));
	}

	static ProcessSection section(String name, String type) {
		// name is the section's id; type is the text shown and used in messages.
		ProcessSection p = new ProcessSection();
		p.setName(name);
		p.setType(type);
		return p;
	}

	static void network(Application app, boolean up) {
		// One NetworkInfo, connected or disconnected, serves as the active network and for both
		// Wi-Fi and mobile, so every way of asking about connectivity gets the same answer.
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
	}

	/** Runs the upload service that the main screen's resume started, until the queue is empty. */
	static void uploadQueue(final Application app) throws Exception {
		// Pops started services until the upload service's intent turns up, skipping the others.
		// If it was never started, sync becomes null and the loop throws.
		Intent sync = shadowOf(app).getNextStartedService();
		while (!SynServiceDataToServer.class.getName().equals(sync.getComponent().getClassName())) {
			sync = shadowOf(app).getNextStartedService();
		}
		// The service is created and given one start command by hand, and its work is waited for
		// below.
		Robolectric.buildService(SynServiceDataToServer.class, sync).create().startCommand(0, 1);
		BackgroundSyncTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Type-1 rows form the upload queue; an empty queue means every queued save and
				// delete has been sent.
				return new SyncDao(app).queryByType(1).isEmpty();
			}
		});
	}

	@Test
	public void offlineSaveAndDeleteAreQueued() throws Exception {
		// The network is switched off before the viewer opens, so every step below runs offline.
		network(app, false);
		ActivityController<CaseHistoryThreeInfoActivity> c = viewer(0);
		c.get().findViewById(SAVE).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		type(add, "jcrq", "2024-03-01");
		type(add, "scr", "130");
		assertEquals("当前无网络，数据保存到本地", click(add, SAVE));
		// The record is stored locally under its own examine data ID, which the queue rows carry.
		List<Visit> local = new ExamDao(app).queryByConfigType("肾功能", "jcrq");
		assertEquals(1, local.size());
		String id = local.get(0).getExamineDataId();
		assertEquals(1, queued(id, "\"DataType\":\"A\""));

		shadowOf(c.get()).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		CaseHistoryThreeInfoActivity view = c.get();
		// The delete panel of a freshly built row is clicked directly, without a swipe.
		view.swipeListView.getAdapter().getView(0, null, view.swipeListView).findViewById(R.id.item_right).performClick();
		assertEquals(0, new ExamDao(app).countByExamineData(id));
		// Offline, the delete is queued as a "D" row for the same ID.
		assertEquals(1, queued(id, "\"DataType\":\"D\""));
	}

	int queued(String id, String part) {
		// Counts type-1 queue rows whose text contains both the ID and the fragment. It is a plain
		// substring match, so a row holding several records counts once.
		int n = 0;
		for (UserProfile row : new SyncDao(app).queryByType(1)) {
			if (row.getData().contains(id) && row.getData().contains(part)) {
				n++;
			}
		}
		return n;
	}
}
