package com.lordator.casehistory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.app.util.XmlPageParser;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Visit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: case records (grid, viewer, form, grouped list, diagnosis, drug pickers, photo viewer). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = { TabShadows.class, TabShadows.Spec.class })
public class CaseRecordTest {
	Application app;
	String user;
	String project;

	@Before
	public void login() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		user = stubserver.AppServer.userId("13800138000");
		project = UUID.randomUUID().toString();
		app.getSharedPreferences("login", 0).edit().putString("ID", user).putString("Projects_ID", project).commit();
		BaseActivity.alarmTitle = user;
		BaseActivity.frequency = project;
		BaseActivity.appConfig = null;
		// the health manager tab's data, as MainActivity loads it after login
		XmlPageParser.parseXml(new HttpUtil().httpGetText(ApiUrls.configXmlUrl + "&projectid=" + project + "&userid="
				+ user + "&ver=1", app));
	}

	/** Taps the health manager grid cell with this title and returns the screen it starts. */
	Intent healthManager(String title) {
		HealthManagerActivity hm = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		app.sendBroadcast(new Intent("healthManagerActivity_initData"));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		GridView grid = (GridView) hm.findViewById(R.id.home_case_history_grid_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(hm.items.get(i).getGender())) {
				shadowOf(grid).performItemClick(i);
			}
		}
		return next();
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, String field, String text) {
		((TextView) ((CaseHistoryThreeInfoAddActivity) a).viewArray.get(field)).setText(text);
	}

	static String click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestServer.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	void offline() {
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
	}

	JSONObject serverRecord(String configType) throws Exception {
		String body = HttpUtil.httpPost(ApiUrls.getDataUrl + "?userid=" + user + "&Projectid=" + project
				+ "&Lastdate=1900-1-1+00:00:00", new java.util.ArrayList<org.apache.http.message.BasicNameValuePair>(), app);
		JSONArray data = new JSONArray(new JSONObject(body).getString("data"));
		for (int i = data.length() - 1; i >= 0; i--) {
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
		ListAdapter adapter = cells.getAdapter();
		assertEquals(3, adapter.getCount());
		TextView first = (TextView) adapter.getView(0, null, cells).findViewById(R.id.home_case_history_three_item_tv);
		assertEquals("肾功能", first.getText().toString());
		shadowOf(cells).performItemClick(1);
		assertEquals(CaseHistoryThreeInfoActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("xcg", BaseActivity.currentMedicine.getId());

		// a record saved elsewhere comes down with refresh
		String id = UUID.randomUUID().toString();
		JSONObject rec = new JSONObject().put("ID", id).put("UserID", user).put("ProjectID", project)
				.put("ConfigType", "sgn").put("CreateDate", "2024-03-01 08:00:00").put("UpdateDate", "")
				.put("DataType", "A").put("Data", "<item id=\"sgn\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field></item>");
		assertTrue(HttpUtil.httpPost(ApiUrls.setDataUrl, java.util.Arrays.asList(
				new org.apache.http.message.BasicNameValuePair("Data", new JSONArray().put(rec).toString())), app).contains("1"));
		click(grid, R.id.home_case_history_three_btn_refresh);
		assertEquals(1, new ExamDao(app).countByExamineData(id));
	}

	/** Opens the viewer of the examination with this cell index, the way the record grid does. */
	org.robolectric.android.controller.ActivityController<CaseHistoryThreeInfoActivity> viewer(int cell) throws Exception {
		CaseHistoryThreeActivity grid = open(CaseHistoryThreeActivity.class, healthManager("检查"));
		shadowOf((GridView) grid.findViewById(R.id.home_case_history_three_grid_view)).performItemClick(cell);
		org.robolectric.android.controller.ActivityController<CaseHistoryThreeInfoActivity> c = Robolectric
				.buildActivity(CaseHistoryThreeInfoActivity.class, next()).setup();
		TestServer.settle();
		return c;
	}

	@Test
	public void formSavesOnlineAndTheViewerShowsIt() throws Exception {
		org.robolectric.android.controller.ActivityController<CaseHistoryThreeInfoActivity> c = viewer(0);
		CaseHistoryThreeInfoActivity view = c.get();
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
		view.findViewById(R.id.home_case_history_three_btn_refresh).performClick(); // "+"
		Intent addIntent = next();
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, addIntent);
		assertEquals("添加肾功能", ((TextView) add.findViewById(R.id.title_font)).getText().toString());
		type(add, "jcrq", "2024-03-01");
		type(add, "scr", "120");
		assertEquals(app.getString(R.string.data_add_success), click(add, R.id.home_case_history_three_btn_refresh));
		assertTrue(add.isFinishing());
		JSONObject rec = serverRecord("sgn");
		assertTrue(rec.getString("Data"), rec.getString("Data").contains("<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field>"));
		assertEquals(1, new ExamDao(app).countByExamineData(rec.getString("ID")));

		shadowOf(view).receiveResult(addIntent, 200, null);
		c.pause().resume();
		TestServer.settle();
		assertEquals(1, view.swipeListView.getAdapter().getCount());
	}

	static final String IMAGES = "<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">";

	/** Puts a record on the server and lets the app's pull bring it into the local table. */
	String seed(String configType, String data) throws Exception {
		String id = UUID.randomUUID().toString();
		JSONObject rec = new JSONObject().put("ID", id).put("UserID", user).put("ProjectID", project)
				.put("ConfigType", configType).put("CreateDate", "2024-03-01 08:00:00").put("UpdateDate", "")
				.put("DataType", "A").put("Data", data);
		HttpUtil.httpPost(ApiUrls.setDataUrl, java.util.Arrays.asList(
				new org.apache.http.message.BasicNameValuePair("Data", new JSONArray().put(rec).toString())), app);
		HttpUtil.runInBackground(app, MainActivity.class.getName());
		TestServer.settle();
		assertEquals(1, new ExamDao(app).countByExamineData(id));
		return id;
	}

	@Test
	public void viewerListsChartsEditsShowsPhotoAndDeletes() throws Exception {
		String photo = TestServer.url() + "upload/report.jpg";
		String id = seed("sgn", "<item id=\"sgn\"><field id=\"jcrq\" title=\"检查日期\" unit=\"\">2024-03-01</field>"
				+ "<field id=\"scr\" title=\"血肌酐\" unit=\"μmol/L\">120</field>" + IMAGES + "<img>" + photo + "</img></images></item>");
		CaseHistoryThreeInfoActivity view = viewer(0).get();
		for (List<android.view.View> g : view.yearPages) System.out.println("DEBUG pages " + g.size()); System.out.println("DEBUG tabNames " + java.util.Arrays.toString(view.tabNames) + " chartType");
		android.widget.TabHost charts = (android.widget.TabHost) view.findViewById(android.R.id.tabhost);
		assertEquals(3, charts.getTabWidget().getTabCount()); // 血肌酐, 尿素氮, 尿酸
		view.findViewById(R.id.relative_list).performClick();
		assertEquals(android.view.View.VISIBLE, view.swipeListView.getVisibility());
		android.view.View row = view.swipeListView.getAdapter().getView(0, null, view.swipeListView);
		assertEquals("2024-03-01", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());

		shadowOf(view.swipeListView).performItemClick(0); // edit
		CaseHistoryThreeInfoAddActivity edit = open(CaseHistoryThreeInfoAddActivity.class, next());
		assertEquals("编辑肾功能", ((TextView) edit.findViewById(R.id.title_font)).getText().toString());
		assertEquals("120", ((TextView) edit.viewArray.get("scr")).getText().toString());

		android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) row.findViewById(R.id.line_chart_List))
				.getChildAt(1);
		((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick(); // the photo
		Intent shown = next();
		assertEquals(ShowPhoto.class.getName(), shown.getComponent().getClassName());
		assertEquals(photo, shown.getStringExtra("imageUrl"));

		row.findViewById(R.id.item_right).performClick(); // swiped open: delete
		TestServer.settle();
		assertEquals(0, new ExamDao(app).countByExamineData(id));
		assertEquals(null, serverRecord("sgn"));
		assertTrue(view.findViewById(R.id.no_data_layout).isShown());
	}

	@Test
	public void groupedCaseListAddsEditsAndDeletes() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("重大事件"));
		assertTrue(list.noDataLayout.isShown());
		list.findViewById(R.id.home_case_history_three_btn_refresh).performClick(); // "+"
		CaseHistoryThreeInfoAddActivity add = open(CaseHistoryThreeInfoAddActivity.class, next());
		type(add, "sjrq", "2024-03-02");
		type(add, "sjlx", "感染");
		type(add, "sjms", "发热三天");
		click(add, R.id.home_case_history_three_btn_refresh);
		assertTrue(add.isFinishing());
		JSONObject rec = serverRecord("zdsj");
		assertTrue(rec.getString("Data"), rec.getString("Data").contains(">感染</field>"));

		list.onResume(); // back from the form
		assertEquals(1, list.listView.getExpandableListAdapter().getGroupCount());
		android.view.View child = list.adapter.getChildView(0, 0, true, null, list.listView);
		assertEquals("感染", ((TextView) child.findViewById(R.id.yaowutitle)).getText().toString());
		child.findViewById(R.id.yaowutitle).getRootView();
		((android.view.ViewGroup) ((com.lordator.xshmha.view.TwoPanelScrollView) child).getLeftView().getParent())
				.getChildAt(0).performClick(); // tap the row: edit
		CaseHistoryThreeInfoAddActivity edit = open(CaseHistoryThreeInfoAddActivity.class, next());
		assertEquals("感染", ((TextView) edit.viewArray.get("sjlx")).getText().toString());

		((com.lordator.xshmha.view.TwoPanelScrollView) child).getRightView().performClick(); // 删除
		TestServer.settle();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new ExamDao(app).countByExamineData(rec.getString("ID")));
		assertEquals(null, serverRecord("zdsj"));
		assertTrue(list.noDataLayout.isShown());
	}

	static String texts(android.view.View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	@Test
	public void diagnosisListAndFormSendDateAndOptions() throws Exception {
		healthManager("诊断"); // selects the diagnosis page
		String type = "213a163e-1e16-400a-8d69-85b87833aea2";
		seed(type, "<item id=\"" + type + "\"><field id=\"zdjg\" title=\"诊断结果\" unit=\"\">排斥反应</field>"
				+ "<field id=\"zdrq\" title=\"诊断日期\" unit=\"\">2024-03-05</field></item>");
		CaseHistoryTwoActivity list = Robolectric.buildActivity(CaseHistoryTwoActivity.class).setup().get();
		TestServer.settle();
		android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.home_case_history_two_lv);
		assertEquals("排斥反应|2024-03-05|", texts(rows.getAdapter().getView(0, null, rows)).replace("||", "|"));

		list.findViewById(R.id.home_case_history_two_btn_add).performClick();
		CaseHistoryTwoAddActivity form = open(CaseHistoryTwoAddActivity.class, next());
		assertEquals("诊断日期内容不能为空！", click(form, 30010556));
		EditText date = (EditText) form.lastEditText;
		date.performClick();
		System.out.println("DEBUG dialog " + ShadowDialog.getLatestDialog());
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 2, 9);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooperIdle();
		assertEquals("2024-03-09", date.getText().toString());
		assertEquals("保存成功", click(form, 30010556));
		assertTrue(form.isFinishing());
		assertEquals(CaseHistoryTwoActivity.class.getName(), next().getComponent().getClassName());
		String data = serverRecord(type).getString("Data");
		assertTrue(data, data.contains("<field id=\"zdrq\" title=\"诊断日期\" unit=\"\">2024-03-09</field></item>"));
	}

	@Test
	public void drugPickersAddAndChooseDrugs() throws Exception {
		CaseHistoryFourActivity list = open(CaseHistoryFourActivity.class, healthManager("用药记录"));
		list.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		CaseHistoryThreeInfoAddActivity form = open(CaseHistoryThreeInfoAddActivity.class, next());
		form.drugEd.performClick();
		Intent pick = next();
		CaseHistryFourAddTreatActivity picker = open(CaseHistryFourAddTreatActivity.class, pick);
		android.widget.ListView drugs = (android.widget.ListView) picker.findViewById(R.id.treat_yao_list);
		drugs.getAdapter().getView(drugs.getAdapter().getCount() - 1, null, drugs).performClick(); // 添加药物
		Intent addIntent = next();
		AddMedicineActivity add = open(AddMedicineActivity.class, addIntent);
		assertEquals("输入不能为空", click(add, R.id.add_yaowu_save));
		((EditText) add.findViewById(R.id.add_yaowu_name)).setText("他克莫司胶囊");
		add.findViewById(R.id.add_yaowu_save).performClick();
		shadowOf(picker).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ShadowLooperIdle();
		drugs.getAdapter().getView(0, null, drugs).performClick(); // choose it
		picker.findViewById(R.id.home_case_history_three_btn_refresh).performClick(); // ✓
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("他克莫司胶囊", form.drugEd.getText().toString());

		// the two multi-select screens list the server's drugs and return the ticked names
		EmergencyMedicineActivity emergency = Robolectric.buildActivity(EmergencyMedicineActivity.class).setup().get();
		TestServer.settle();
		android.widget.ListView rows = (android.widget.ListView) emergency.findViewById(R.id.emergency_medicine_list);
		rows.getAdapter().getView(1, null, rows).performClick();
		emergency.findViewById(R.id.emergency_medicine_add_yao).performClick();
		assertEquals("环孢素软胶囊 ", shadowOf(emergency).getResultIntent().getStringExtra("addtwo"));
		UseDrugControlActivity control = Robolectric.buildActivity(UseDrugControlActivity.class).setup().get();
		TestServer.settle();
		rows = (android.widget.ListView) control.findViewById(R.id.use_drug_control_list);
		rows.getAdapter().getView(0, null, rows).performClick();
		System.out.println("DEBUG rows " + BaseActivity.filteredRowMaps + " adapter " + rows.getAdapter().getCount());
		control.findViewById(R.id.use_drug_control_add_yao).performClick();
		assertEquals("他克莫司胶囊 ", shadowOf(control).getResultIntent().getStringExtra("add"));
	}

	static void ShadowLooperIdle() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	@Test
	public void photoViewerAndCaseTab() throws Exception {
		Intent show = new Intent(app, ShowPhoto.class).putExtra("imageUrl", TestServer.url() + "images/icon/zdsj.png");
		org.robolectric.android.controller.ActivityController<ShowPhoto> c = Robolectric.buildActivity(ShowPhoto.class, show).setup();
		TestServer.settle();
		android.widget.ImageView iv = (android.widget.ImageView) ((android.view.ViewGroup) c.get().findViewById(android.R.id.content))
				.getChildAt(0).findViewById(android.view.View.NO_ID);
		assertTrue(Util.isNetworkBusy);
		c.destroy();
		assertTrue(!Util.isNetworkBusy);

		CaseHistoryOneActivity tab = Robolectric.buildActivity(CaseHistoryOneActivity.class).setup().get();
		tab.findViewById(R.id.case_one_line).performClick();
		assertEquals("home_case_history_verification", shadowOf(app).getBroadcastIntents().get(
				shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		tab.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Intent exit = next();
		assertEquals(LoadingInfoActivity.class.getName(), exit.getComponent().getClassName());
		assertEquals("1", exit.getStringExtra("boolean"));
	}
}
