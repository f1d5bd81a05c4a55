/*
 * Walks the startup, guide, login, registration and password-reset screens in Robolectric against
 * the test server; the stub AppServer also reports user ids and the last SMS code sent. Each test
 * builds a screen, fills fields with type and taps with click. click waits for the server through
 * TestServer.settle and returns the latest toast. The next screen is built from the intent the
 * application recorded, and open checks that it targets the expected class. Results are read from
 * the "login" SharedPreferences and from static fields on BaseActivity and Util.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordator.app.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Startup, guide, login, registration and forgotten password, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Called only for its side effect; the returned URL is not used.
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		// Static fields outlive a single test in the same JVM, so the data-changed flag and last
		// message are reset before each run.
		Util.isDataChanged = false;
		BaseActivity.lastMessage = "";
		BaseActivity.loginName = null; // the login name a previous login leaves in the field
	}

	/**
	 * Mode 0 is MODE_PRIVATE; this is the same store the startup and login screens write.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("login", 0);
	}

	/**
	 * Each call takes one recorded intent off the queue, so calls must follow the order in which
	 * screens were started.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Logs the demo account in through the login screen. */
	static void logIn(Application app) throws Exception {
		// Static so that it can be called without an instance; the final click already waits for
		// the server, so the login has been answered on return.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
		type(login, R.id.login_et_username, "13800138000");
		type(login, R.id.login_et_password, "12345678");
		click(login, R.id.btn_login);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Settling after the tap lets server-driven toasts appear before reading. If this tap shows no
	 * toast, the value is whatever toast was last shown.
	 */
	static String click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		TestServer.settle();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Always acts on the most recently shown dialog, so stacked dialogs must be answered newest
	 * first.
	 */
	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Checking the target class first turns a wrong navigation into an assertion failure rather
	 * than a mis-built screen.
	 */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private LoginActivity openLogin() {
		return open(LoginActivity.class, new Intent(app, LoginActivity.class));
	}

	@Test
	public void startupStoresVersionOffersUpdateAndOpensMain() throws Exception {
		// Setting isFirstIn to false skips the guide. Startup then stores the version data, opens
		// main and raises two dialogs that are answered in order: the update offer, then the
		// non-Wi-Fi warning.
		prefs().edit().putBoolean("isFirstIn", false).commit();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LoadingInfoActivity.class, launch).setup();
		TestServer.settle();
		assertEquals(1, prefs().getInt("versionCode", 0));
		assertEquals("1.0", prefs().getString("versionName", null));
		assertEquals(app.getPackageName(), prefs().getString("packageNames", null));
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		clickDialog(R.id.btn_ok); // 有新版本 2.0.0: update
		clickDialog(R.id.btn_ok); // not on Wi-Fi: continue anyway
		Intent download = next();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("download/"));
		assertEquals("0", prefs().getString("shuoming", null));
	}

	@Test
	public void firstStartShowsGuideThenMain() throws Exception {
		// With no isFirstIn stored, startup opens the guide. On page 2 the indicator at index 2 is
		// disabled, and the page's button opens main and stores isFirstIn as false.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(LoadingInfoActivity.class, launch).setup();
		GuideActivity guide = open(GuideActivity.class, next());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(2);
		assertTrue(!((android.widget.LinearLayout) guide.findViewById(R.id.ll)).getChildAt(2).isEnabled());
		pager.findViewById(R.id.main_three_btn).performClick();
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(!prefs().getBoolean("isFirstIn", true));
	}

	@Test
	public void loginStoresProfileAndProjects() throws Exception {
		LoginActivity login = openLogin();
		// Checks run in this order: empty username, empty password, then the server's rejection.
		// Only the correct password stores ID, login24 "true", Mobile and Projects_ID and finishes
		// the screen.
		assertEquals("请输入用户名！", click(login, R.id.btn_login));
		type(login, R.id.login_et_username, "13800138000");
		assertEquals("请输入密码！", click(login, R.id.btn_login));
		type(login, R.id.login_et_password, "wrong");
		assertEquals("用户名或密码错误", click(login, R.id.btn_login));
		type(login, R.id.login_et_password, "12345678");
		click(login, R.id.btn_login);
		assertEquals(AppServer.userId("13800138000"), prefs().getString("ID", null));
		assertEquals("true", prefs().getString("login24", null));
		assertEquals("13800138000", prefs().getString("Mobile", null));
		assertNotNull(prefs().getString("Projects_ID", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginWithinADayLogsInAgainWithoutTyping() throws Exception {
		LoginActivity first = openLogin();
		type(first, R.id.login_et_username, "13800138000");
		type(first, R.id.login_et_password, "12345678");
		click(first, R.id.btn_login);
		// Removing Mobile shows whether the second screen logged in again by itself: only a fresh
		// server answer writes the value back.
		prefs().edit().remove("Mobile").commit();
		LoginActivity again = openLogin();
		TestServer.settle();
		assertEquals("13800138000", prefs().getString("Mobile", null)); // the server answered a new login
		assertTrue(again.isFinishing());
	}

	@Test
	public void registerByPhoneWithSmsCode() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		RegisterActivity reg = open(RegisterActivity.class, next());
		String phone = "13900001111";
		// Ten digits are rejected before any request is made; the eleven-digit number requests a
		// code and disables the button.
		type(reg, R.id.register_et_phonenumber, "1390000111");
		assertEquals("请确认输入的手机号！", click(reg, R.id.register_btn_getsmscode));
		type(reg, R.id.register_et_phonenumber, phone);
		click(reg, R.id.register_btn_getsmscode);
		assertTrue(!reg.findViewById(R.id.register_btn_getsmscode).isClickable()); // 60 s countdown
		type(reg, R.id.register_et_smscode, AppServer.lastSmsCode(phone));
		// Password checks run in order: spaces, then length (6 characters rejected, 8 accepted),
		// then the agreement box. The box starts checked, so this tap unchecks it.
		type(reg, R.id.register_et_password, "abcd 1234");
		assertEquals("登录密码不能有空格！", click(reg, R.id.register_btn_submit));
		type(reg, R.id.register_et_password, "abc123");
		assertEquals("登录密码长度不对！", click(reg, R.id.register_btn_submit));
		type(reg, R.id.register_et_password, "abcd1234");
		reg.findViewById(R.id.register_cb_imagebtn).performClick();
		assertEquals("请同意我们的新生会服务协议！", click(reg, R.id.register_btn_submit));
		reg.findViewById(R.id.register_tv).performClick();
		AgreeInfoActivity agree = open(AgreeInfoActivity.class, next());
		agree.findViewById(R.id.agreeinfo_btn_submit).performClick();
		assertTrue(agree.isFinishing());
		// The agreement screen finishes on submit without re-checking the box, so it is re-checked
		// here. Submit then opens main with the "intent" extra and stores the new user's ID.
		reg.findViewById(R.id.register_cb_imagebtn).performClick();
		click(reg, R.id.register_btn_submit);
		Intent main = next();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("intent", main.getStringExtra("intent"));
		assertEquals(AppServer.userId(phone), prefs().getString("ID", null));
	}

	@Test
	public void registerByRoleUsernameAndProfile() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_newuser).performClick();
		RegisterOneActivity one = open(RegisterOneActivity.class, next());
		assertEquals("请填写我！", click(one, R.id.register_btn_submit));
		one.findViewById(R.id.register_one_et1).performClick();
		// populateItems is needed because the role list inside the dialog has no child views until
		// it is laid out.
		ListView roles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		shadowOf(roles).populateItems();
		roles.getChildAt(0).performClick();
		clickDialog(R.id.btn_ok);
		type(one, R.id.register_one_et2, "newpatient");
		type(one, R.id.register_one_et3, "secret88");
		click(one, R.id.register_btn_submit);
		RegisterSetPasswordActivity form = open(RegisterSetPasswordActivity.class, next());
		// The name is required first; a 7-digit phone number is then rejected, while 11 digits
		// pass.
		assertEquals("请填写真实姓名！", click(form, R.id.register_two_btn_submit));
		type(form, R.id.register_two_et1_name, "王五");
		type(form, R.id.register_two_et5, "1380000");
		assertEquals("请确认手机号码！", click(form, R.id.register_two_btn_submit));
		type(form, R.id.register_two_et5, "13700001234");
		type(form, R.id.register_two_et7, "wang@example.com");
		click(form, R.id.register_two_et8); // loads the provinces, opens the picker
		Intent pick = next();
		TwoSpinnerSelectActivity picker = open(TwoSpinnerSelectActivity.class, pick);
		ListView provinces = (ListView) picker.findViewById(R.id.lvLeft);
		shadowOf(provinces).performItemClick(0);
		ListView cities = (ListView) picker.findViewById(R.id.lvRight);
		shadowOf(cities).populateItems();
		shadowOf(cities).performItemClick(1);
		picker.findViewById(R.id.btnConfirm).performClick();
		// Results are not passed between screens built separately, so the picker's result is
		// handed back with receiveResult. Province 0 and city 1 fill the field and set
		// BaseActivity.deviceId.
		shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("北京市 西城区", ((EditText) form.findViewById(R.id.register_two_et8)).getText().toString());
		assertEquals("110102", BaseActivity.deviceId);
		click(form, R.id.register_two_btn_submit);
		assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
		assertNotNull(AppServer.userId("newpatient"));
	}

	@Test
	public void forgottenPasswordResetsWithCode() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_wjmm).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next());
		// A code cannot be requested without a phone number. A 5-character new password is
		// rejected and an 8-character one succeeds, which finishes the screen.
		assertEquals("请填写手机号！", click(forget, R.id.forget_password_btn_hqyzm));
		type(forget, R.id.forget_password_et_phonenumber, "13800138000");
		click(forget, R.id.forget_password_btn_hqyzm);
		type(forget, R.id.forget_password_et_yzm, AppServer.lastSmsCode("13800138000"));
		type(forget, R.id.forget_password_et_newmm, "12345");
		assertEquals("密码长度不对！", click(forget, R.id.forget_password_btn_xgmm));
		type(forget, R.id.forget_password_et_newmm, "12345678");
		assertEquals("密码修改成功", click(forget, R.id.forget_password_btn_xgmm));
		assertTrue(forget.isFinishing());
	}
}
