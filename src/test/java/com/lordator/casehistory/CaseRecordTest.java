package com.lordator.casehistory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: record grid, chart/list viewer, record form, grouped list, drug pickers, photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecordTest {
	static final int SAVE = R.id.home_case_history_three_btn_refresh; // also the "+" and refresh button
	static final String IMAGES = "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">";
	static final String AMOUNT = "d8bdbe28-d607-4a0d-848a-676df4294534";
	static final String RATE = "c0c8803e-247e-48ca-9555-d0d020339733";
	static final String TOTAL = "9a1103d6-1c21-41b1-bb0b-cefc3762fca9";
	Application app;
	String user;
	String project;

	@Before
	public void login() throws Exception {
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		user = AppServer.userId("13800138000");
		project = UUID.randomUUID().toString();
		app.getSharedPreferences("login", 0).edit().putString("ID", user).putString("Projects_ID", project).commit();
		BaseActivity.alarmTitle = user;
		BaseActivity.frequency = project;
		BaseActivity.appConfig = null;
		// the pages of the health manager tab, loaded as MainActivity loads them after login
		XmlPageParser.parseXml(new HttpUtil().httpGetText(ApiUrls.configXmlUrl + "&projectid=" + project + "&userid="
				+ user + "&ver=1", app));
	}

	/** Taps the health manager cell with this title and returns the screen it starts. */
	Intent healthManager(String title) {
		HealthManagerActivity hm = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		app.sendBroadcast(new Intent("healthManagerActivity_initData"));
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < hm.items.size(); i++) {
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
		TestServer.settle();
		return c;
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(CaseHistoryThreeInfoAddActivity form, String field, String text) {
		((TextView) form.viewArray.get(field)).setText(text);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static String click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestServer.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	static String texts(View v) {
		String s = v instanceof TextView && ((TextView) v).length() > 0 ? text(v) + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** A record saved by another device: stored on the server only. */
	String post(String configType, String data) throws Exception {
		String id = UUID.randomUUID().toString();
		JSONObject rec = new JSONObject().put("ID", id).put("UserID", user).put("ProjectID", project)
				.put("ConfigType", configType).put("CreateDate", "2024-03-01 08:00:00").put("DataType", "A").put("Data", data);
		HttpUtil.httpPost(ApiUrls.setDataUrl, Arrays.asList(new BasicNameValuePair("Data", new JSONArray().put(rec).toString())), app);
		return id;
	}

	/** The same, pulled into the local table the way the app pulls after login. */
	String seed(String configType, String data) throws Exception {
		String id = post(configType, data);
		HttpUtil.runInBackground(app, MainActivity.class.getName());
		TestServer.settle();
		return id;
	}

	JSONObject serverRecord(String configType) throws Exception {
		String body = HttpUtil.httpPost(ApiUrls.getDataUrl + "?userid=" + user + "&Projectid=" + project
				+ "&Lastdate=1900-1-1+00:00:00", new ArrayList<BasicNameValuePair>(), app);
		JSONArray data = new JSONArray(new JSONObject(body).getString("data"));
		for (int i = 0; i < data.length(); i++) {
			if (configType.equals(data.getJSONObject(i).getString("ConfigType"))) {
				return data.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void recordGridOpensViewerAndRefreshPulls() throws Exception {
		CaseHistoryThreeActivity grid = open(CaseHistoryThreeActivity.class, healthManager("检查"));
		GridView cells = (GridView) grid.findViewById(R.id.home_case_history_three_grid_view);
		assertEquals("肾功能|血常规|药物浓度|", texts(cells.getAdapter().getView(0, null, cells))
				+ texts(cells.getAdapter().getView(1, null, cells)) + texts(cells.getAdapter().getView(2, null, cells)));
		shadowOf(cells).performItemClick(1);
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("血常规", BaseActivity.currentMedicine.getId());

		String id = post("肾功能", "<item id=\"肾功能\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field></item>");
		click(grid, SAVE); // refresh
		assertEquals(1, new ExamDao(app).countByExamineData(id));
	}

	@Test
	public void formSavesOnlineAndTheViewerShowsIt() throws Exception {
		ActivityController<CaseHistoryThreeInfoActivity> c = viewer(0);
		CaseHistoryThreeInfoActivity view = c.get();
		assertEquals("肾功能", text(view.findViewById(R.id.title_font)));
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
		view.findViewById(SAVE).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		assertEquals("添加肾功能", text(add.findViewById(R.id.title_font)));
		type(add, "jcrq", "2024-03-01");
		type(add, "scr", "120");
		assertEquals(app.getString(R.string.data_add_success), click(add, SAVE));
		assertTrue(add.isFinishing());
		JSONObject rec = serverRecord("肾功能");
		assertTrue(rec.getString("Data"), rec.getString("Data").contains("<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field>"));
		assertEquals(1, new ExamDao(app).countByExamineData(rec.getString("ID")));

		shadowOf(view).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		assertEquals(1, view.swipeListView.getAdapter().getCount());
	}

	@Test
	public void viewerChartsListsEditsShowsPhotoAndDeletes() throws Exception {
		String photo = TestServer.url() + "upload/report.jpg";
		String id = seed("肾功能", "<item id=\"肾功能\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field>"
				+ "<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field>" + IMAGES + "<img>" + photo + "</img></images></item>");
		CaseHistoryThreeInfoActivity view = viewer(0).get();
		TabHost charts = (TabHost) view.findViewById(android.R.id.tabhost);
		assertEquals(3, charts.getTabWidget().getTabCount()); // one chart a report: 血肌酐, 尿素氮, 尿酸
		view.findViewById(R.id.relative_list).performClick();
		assertEquals(View.VISIBLE, view.swipeListView.getVisibility());
		View row = view.swipeListView.getAdapter().getView(0, null, view.swipeListView);
		assertEquals("2024-03-01", text(row.findViewById(R.id.tv_date)));

		shadowOf(view.swipeListView).performItemClick(0);
		CaseHistoryThreeInfoAddActivity edit = open(CaseHistoryThreeInfoAddActivity.class, next());
		assertEquals("编辑肾功能", text(edit.findViewById(R.id.title_font)));
		assertEquals("120", text(edit.viewArray.get("scr")));

		ViewGroup photos = (ViewGroup) ((ViewGroup) row.findViewById(R.id.line_chart_List)).getChildAt(1);
		((ViewGroup) photos.getChildAt(0)).getChildAt(0).performClick();
		Intent shown = next();
		assertEquals(ShowPhoto.class.getName(), shown.getComponent().getClassName());
		assertEquals(photo, shown.getStringExtra("imageUrl"));

		SwipeListView swipe = view.swipeListView;
		swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		swipe.layout(0, 0, 480, 800);
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 20, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 22, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 250, 22, 0));
		assertEquals(swipe.getRightViewWidth(), swipe.getChildAt(0).getScrollX()); // slid open
		swipe.getChildAt(0).findViewById(R.id.item_right).performClick(); // 删除
		TestServer.settle();
		assertEquals(0, new ExamDao(app).countByExamineData(id));
		assertNull(serverRecord("肾功能"));
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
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
		type(add, "sjms", "发热三天");
		click(add, SAVE);
		JSONObject rec = serverRecord("重大事件");
		assertTrue(rec.getString("Data"), rec.getString("Data").contains(">感染</field>"));

		list.onResume(); // back from the form
		assertEquals(1, list.adapter.getGroupCount());
		TwoPanelScrollView child = (TwoPanelScrollView) list.adapter.getChildView(0, 0, true, null, list.listView);
		assertEquals("感染|发热三天 |", texts(child.getLeftView()));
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
	public void drugPickersAddAndChooseDrugs() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("用药记录"));
		list.findViewById(SAVE).performClick();
		CaseHistoryThreeInfoAddActivity form = open(CaseHistoryThreeInfoAddActivity.class, next());
		form.drugEd.performClick();
		Intent pick = next();
		CaseHistryFourAddTreatActivity picker = open(CaseHistryFourAddTreatActivity.class, pick);
		ListView drugs = (ListView) picker.findViewById(R.id.treat_yao_list);
		drugs.getAdapter().getView(drugs.getAdapter().getCount() - 1, null, drugs).performClick(); // 添加药物
		Intent addIntent = next();
		AddMedicineActivity add = open(AddMedicineActivity.class, addIntent);
		assertEquals("输入不能为空", click(add, R.id.add_yaowu_save));
		((EditText) add.findViewById(R.id.add_yaowu_name)).setText("他克莫司胶囊");
		add.findViewById(R.id.add_yaowu_save).performClick();
		shadowOf(picker).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ShadowLooper.idleMainLooper();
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
		assertTrue(Util.isNetworkBusy);
		c.destroy();
		assertTrue(!Util.isNetworkBusy);
	}

	static Article field(String id, String title, String type, String unit) {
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
		for (Patient p : BaseActivity.entityList) {
			if ("检查".equals(p.getGender())) {
				BaseActivity.currentMedicine = p.getVisits().get(0); // 肾功能
			}
		}
		CaseHistoryThreeInfoAddActivity kidney = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		assertEquals("请输入检查日期", click(kidney, SAVE));
		type(kidney, "jcrq", "2024-03-01");
		type(kidney, "scr", "20000"); // above ControlMax 10000
		click(kidney, SAVE);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("您的血肌酐,检查已超过正常值范围，建议您尽早去医院做进一步的检查"));

		MedicalRecord calc = new MedicalRecord();
		calc.setName("calc");
		calc.setTitle("计算");
		calc.setDiagnoses(Arrays.asList(field("e1", "计数", "edouble", "10^9/L"), field(AMOUNT, "总量", "number", "mg"),
				field(RATE, "次数", "number", "次"), field(TOTAL, "每次", "number", "mg"), field("dose", "剂量", "number", "mg,g")));
		BaseActivity.currentMedicine = calc;
		Option e1 = new Option();
		e1.setLabel("e1");
		e1.setDescription("3.5E8");
		BaseActivity.appConfig = new Visit();
		BaseActivity.appConfig.setDetails(Arrays.asList(e1));
		CaseHistoryThreeInfoAddActivity edit = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		assertEquals("3 5 8", text(edit.findViewById(R.id.et_text_first_value)) + " "
				+ text(edit.findViewById(R.id.et_text_ge_second_value)) + " " + text(edit.findViewById(R.id.et_text_zs_thrid_value)));
		edit.findViewById(R.id.home_case_history_three_btn_back).performClick(); // leaving with input asks first
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("信息尚未保存，确定要返回吗？"));

		BaseActivity.appConfig = null;
		CaseHistoryThreeInfoAddActivity form = Robolectric.buildActivity(CaseHistoryThreeInfoAddActivity.class).setup().get();
		assertEquals(app.getString(R.string.tips), click(form, SAVE));
		type(form, AMOUNT, "10");
		type(form, RATE, "3");
		ShadowLooper.idleMainLooper();
		assertEquals("3.3", text(form.viewArray.get(TOTAL)));
		type(form, "dose", "5");
		assertEquals("请选择剂量的单位", click(form, SAVE));
	}

	@Test
	public void offlineSaveAndDeleteAreQueued() throws Exception {
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
		ActivityController<CaseHistoryThreeInfoActivity> c = viewer(0);
		c.get().findViewById(SAVE).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		type(add, "jcrq", "2024-03-01");
		type(add, "scr", "130");
		assertEquals("当前无网络，数据保存到本地", click(add, SAVE));
		List<Visit> local = new ExamDao(app).queryByConfigType("肾功能", "jcrq");
		assertEquals(1, local.size());
		String id = local.get(0).getPatientId();
		assertEquals(1, queued(id, "\"DataType\":\"A\""));

		shadowOf(c.get()).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		CaseHistoryThreeInfoActivity view = c.get();
		view.swipeListView.getAdapter().getView(0, null, view.swipeListView).findViewById(R.id.item_right).performClick();
		assertEquals(0, new ExamDao(app).countByExamineData(id));
		assertEquals(1, queued(id, "\"DataType\":\"D\""));
	}

	int queued(String id, String part) {
		int n = 0;
		for (UserProfile row : new SyncDao(app).queryByType(1)) {
			if (row.getData().contains(id) && row.getData().contains(part)) {
				n++;
			}
		}
		return n;
	}
}
