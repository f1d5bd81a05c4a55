package com.lordator.casehistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.db.SyncDao;

import org.apache.http.message.BasicNameValuePair;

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

import java.util.ArrayList;

import stubserver.AppServer;

import static com.lordator.casehistory.StartLoginTest.click;
import static com.lordator.casehistory.StartLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, logged in as the registered demo user, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	private Application app;
	private MainActivity main;

	@Before
	public void logInAndOpenMain() throws Exception {
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		Util.isDataChanged = false;
		BaseActivity.lastMessage = "";
		BaseActivity.entityList.clear();
		StartLoginTest.logIn(app);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("login", 0);
	}

	/** The next screen the app started of this class (other starts are skipped). */
	private <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		while (!screen.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(app).getNextStartedActivity();
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private <T extends Activity> T fromSideMenu(int row, Class<T> screen) {
		main.findViewById(row).performClick();
		return open(screen);
	}

	private static TextView field(View view, String title) {
		if (view instanceof TextView && title.equals(view.getTag(R.id.tag_title))) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = field(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void myAccountChecksAndSavesTheProfile() throws Exception {
		UserVerificationMyAccountActivity account = fromSideMenu(R.id.verification_rl1, UserVerificationMyAccountActivity.class);
		assertEquals(prefs().getString("Realname", null), ((EditText) account.findViewById(R.id.user_verification_my_account_et1_name)).getText().toString());
		type(account, R.id.user_verification_my_account_et1_name, "");
		assertEquals("请输入姓名！", click(account, R.id.home_case_history_three_btn_refresh));
		type(account, R.id.user_verification_my_account_et1_name, "张三");
		type(account, R.id.user_verification_my_account_et5_phone, "1380013800");
		assertEquals("请确认输入的手机号！", click(account, R.id.home_case_history_three_btn_refresh));
		type(account, R.id.user_verification_my_account_et5_phone, "13800138000");
		account.findViewById(R.id.user_verification_my_account_et3_yljgmc).performClick();
		Intent search = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(HospitalSearch.class.getName(), search.getComponent().getClassName());
		shadowOf(account).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", "西城医院"));
		click(account, R.id.home_case_history_three_btn_refresh);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.settle();
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("张三", prefs().getString("Realname", null));
		assertEquals("西城医院", prefs().getString("HospitalName", null));
		assertTrue(account.isFinishing());
	}

	@Test
	public void myInfoFormRequiresItsFieldsSavesAndReloads() throws Exception {
		main.tabHost.setCurrentTab(2);
		TestServer.settle();
		GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.home_case_history_grid_view);
		grid.performItemClick(null, 0, 0); // 基本信息 (template7)
		UserVerificationMyInfoActivity info = open(UserVerificationMyInfoActivity.class);
		TestServer.settle();
		View form = info.getWindow().getDecorView();
		assertEquals("姓名内容不能为空！", click(info, R.id.home_case_history_three_btn_refresh));
		field(form, "姓名").setText("李四");
		field(form, "邮编").setText("100010");
		field(form, "所在地区").performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		CityMenuActivity cityMenu = Robolectric.buildActivity(CityMenuActivity.class, pick).setup().get();
		shadowOf((ListView) cityMenu.findViewById(R.id.listView1)).performItemClick(4); // 河北
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView cities = (ListView) cityMenu.findViewById(R.id.listView2);
		shadowOf(cities).populateItems();
		cities.getChildAt(1).performClick();
		shadowOf(info).receiveResult(pick, shadowOf(cityMenu).getResultCode(), shadowOf(cityMenu).getResultIntent());
		assertEquals("河北 唐山", field(form, "所在地区").getText().toString());
		assertEquals("保存成功", click(info, R.id.home_case_history_three_btn_refresh));
		assertTrue(info.isFinishing());

		grid.performItemClick(null, 0, 0);
		UserVerificationMyInfoActivity again = open(UserVerificationMyInfoActivity.class);
		TestServer.settle();
		assertEquals("李四", field(again.getWindow().getDecorView(), "姓名").getText().toString());
	}

	/** Picks the first hospital found for this text in the picker that the field opens. */
	private void pickHospital(UserVerificationMyInfoActivity info, TextView field, String text) throws Exception {
		field.performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		HospitalSearch screen = Robolectric.buildActivity(HospitalSearch.class, pick).setup().get();
		HospitalSearchTest.search(screen, text);
		HospitalSearchTest.row(screen, R.id.one_list_view, 0).performClick();
		shadowOf(info).receiveResult(pick, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private String serverData() {
		return HttpUtil.httpPost(ApiUrls.getDataUrl + "?userid=" + prefs().getString("ID", null) + "&Projectid="
				+ BaseActivity.projectId + "&Lastdate=1900-1-1+00:00:00", new ArrayList<BasicNameValuePair>(), app);
	}

	@Test
	public void surgeryInfoShowsTheOrgansFieldPicksHospitalsAndSaves() throws Exception {
		main.tabHost.setCurrentTab(2);
		TestServer.settle();
		GridView grid = (GridView) main.getCurrentActivity().findViewById(R.id.home_case_history_grid_view);
		grid.performItemClick(null, 1, 1); // 手术信息, with a radio field
		UserVerificationMyInfoActivity info = open(UserVerificationMyInfoActivity.class);
		TestServer.settle();
		View form = info.getWindow().getDecorView();
		TextView organ = field(form, "移植器官");
		organ.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Dialog choice = ShadowDialog.getLatestDialog();
		ListView options = (ListView) choice.findViewById(R.id.list);
		shadowOf(options).populateItems();
		options.getChildAt(0).performClick(); // 肾脏
		choice.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("肾脏", organ.getText().toString());
		TextView dialysis = field(form, "透析医院");
		assertTrue(dialysis.isShown());
		pickHospital(info, field(form, "移植医院"), "移植中心");
		pickHospital(info, dialysis, "羊城");
		pickHospital(info, field(form, "移植医院"), "浦江"); // changed
		assertEquals("浦江移植医学中心|羊城移植医院", field(form, "移植医院").getText() + "|" + dialysis.getText());
		field(form, "移植日期").setText("2020-05-01");
		assertEquals("保存成功", click(info, R.id.home_case_history_three_btn_refresh));
		String saved = serverData();
		assertTrue(saved, saved.contains(">浦江移植医学中心<") && saved.contains(">羊城移植医院<") && saved.contains(">肾脏<"));

		CaseRecordTest.network(app, false);
		grid.performItemClick(null, 1, 1);
		UserVerificationMyInfoActivity offline = open(UserVerificationMyInfoActivity.class);
		TestServer.settle();
		field(offline.getWindow().getDecorView(), "移植日期").setText("2020-05-02");
		click(offline, R.id.home_case_history_three_btn_refresh);
		assertTrue(ShadowToast.showedToast("保存成功！"));
		assertEquals(1, new SyncDao(app).queryByType(1).size());
		CaseRecordTest.network(app, true);
		Robolectric.buildActivity(MainActivity.class).setup(); // the next resume uploads the queue
		CaseRecordTest.uploadQueue(app);
		assertTrue(serverData().contains(">2020-05-02<"));
	}

	@Test
	public void switchProjectStoresTheChoiceAndShowsTheIntroFirst() throws Exception {
		prefs().edit().putString("shuoming", "0").commit();
		main.findViewById(R.id.home_case_history_three_btn_back).performClick(); // the side menu
		UserVerificationQiehuanActivity switcher = fromSideMenu(R.id.verification_rl11, UserVerificationQiehuanActivity.class);
		TestServer.settle();
		ListView projects = (ListView) switcher.findViewById(R.id.user_verification_qiehuan_lv);
		assertEquals(1, projects.getAdapter().getCount());
		prefs().edit().remove("Projects_ID").commit();
		shadowOf(projects).performItemClick(0);
		assertEquals(BaseActivity.recordList.get(0).getAccount(), prefs().getString("Projects_ID", null));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(main.slideMenu.isClosed());
		HomeInfoActivity intro = open(HomeInfoActivity.class);
		intro.findViewById(R.id.home_info_btn).performClick();
		assertEquals("1", prefs().getString("shuoming", null));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void feedbackLoadsTheThreadAndSendsAMessage() throws Exception {
		AppServer.replyOpinion(AppServer.userId("13800138000"), "欢迎反馈");
		UserVerificationFeedbackActivity feedback = fromSideMenu(R.id.verification_rl6, UserVerificationFeedbackActivity.class);
		TestServer.settle();
		ListView thread = (ListView) feedback.findViewById(R.id.user_verification_feedback_lv);
		int before = thread.getAdapter().getCount();
		assertTrue(before >= 2); // the greeting and the staff reply
		assertEquals("请填完整信息！", click(feedback, R.id.user_verification_feedback_btn_submit));
		type(feedback, R.id.user_verification_feedback_et, "提醒功能很好用");
		assertEquals("提交成功！", click(feedback, R.id.user_verification_feedback_btn_submit));
		assertEquals(before + 1, thread.getAdapter().getCount());
		assertEquals("", ((EditText) feedback.findViewById(R.id.user_verification_feedback_et)).getText().toString());
	}

	@Test
	public void feedbackResendsAFailedMessage() throws Exception {
		UserVerificationFeedbackActivity feedback = fromSideMenu(R.id.verification_rl6, UserVerificationFeedbackActivity.class);
		TestServer.settle();
		String server = BaseActivity.websiteUrl;
		BaseActivity.websiteUrl = server + "down/"; // the send gets an error page instead of JSON
		type(feedback, R.id.user_verification_feedback_et, "没收到提醒");
		click(feedback, R.id.user_verification_feedback_btn_submit);
		BaseActivity.websiteUrl = server;
		ListView thread = (ListView) feedback.findViewById(R.id.user_verification_feedback_lv);
		shadowOf(thread).populateItems();
		View icon = thread.getChildAt(thread.getChildCount() - 1).findViewById(R.id.user_verification_feedback_item_right_iv);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		TestServer.settle();
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, icon.getVisibility());
		thread = (ListView) fromSideMenu(R.id.verification_rl6, UserVerificationFeedbackActivity.class).findViewById(R.id.user_verification_feedback_lv);
		TestServer.settle(); // a new screen loads the thread from the server
		int sent = 0;
		for (int i = 0; i < thread.getAdapter().getCount(); i++) {
			sent += "没收到提醒".equals(((com.lordator.xshmha.model.Setting) thread.getAdapter().getItem(i)).getMessage()) ? 1 : 0;
		}
		assertEquals(1, sent);
	}

	@Test
	public void changePasswordChecksLengthAndMatch() throws Exception {
		UserVerificationChangePasswordActivity change = fromSideMenu(R.id.verification_rl2, UserVerificationChangePasswordActivity.class);
		assertEquals("请输入旧密码！", click(change, R.id.change_password_btn_tjmm));
		type(change, R.id.change_password_et_phonenumber, "12345678");
		type(change, R.id.change_password_et_yzm, "1234567");
		type(change, R.id.change_password_et_newmm, "1234567");
		assertEquals("新密码长度不对！", click(change, R.id.change_password_btn_tjmm));
		type(change, R.id.change_password_et_yzm, "12345678");
		type(change, R.id.change_password_et_newmm, "87654321");
		assertEquals("两次密码输入不一致！", click(change, R.id.change_password_btn_tjmm));
		type(change, R.id.change_password_et_newmm, "12345678");
		assertEquals("密码修改成功", click(change, R.id.change_password_btn_tjmm));
		assertTrue(change.isFinishing());
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		prefs().edit().putBoolean("isFirstIn", false).commit();
		Robolectric.buildActivity(LoadingInfoActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
		UserVerificationAboutActivity about = fromSideMenu(R.id.verification_rl7, UserVerificationAboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.user_verification_about_tv)).getText().toString().endsWith(" V1.0"));
	}
}
