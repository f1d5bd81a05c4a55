/*
 * Drives the follow-up and medication reminder screens under Robolectric as a user would: a list
 * screen's add button opens an add screen, fields are filled through date, time and list pickers,
 * and each child screen's result is handed back by hand. After a save, the test looks up the alarm
 * service the screen started, runs it itself, and then reads or fires the alarm it set through
 * ShadowAlarmManager. Server data is seeded by posting JSON rows to the test server's sync
 * endpoints, and TestServer.settle() follows each step that may talk to that server. Login ids,
 * the shown lists in Util and several static BaseActivity flags outlive a single test, so login()
 * sets them before each test and reset() clears them after.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.RemindAddService;
import com.lordator.app.util.RemindYaoAddService;
import com.lordator.app.util.Util;
import com.lordator.xshmha.db.FollowUpDao;
import com.lordator.xshmha.db.RemindDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.xshmha.model.RemindItem;
import com.lordator.xshmha.model.Resident;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow-up and medication reminders, their alarms and the home screen's next-reminder check. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	/**
	 * One day in milliseconds: the expected repeat interval of a daily medication alarm, and the
	 * modulus when a follow-up alarm may fall a whole number of days from the expected time.
	 */
	static final long DAY = AlarmManager.INTERVAL_DAY;
	Application app;

	@Before
	public void login() throws Exception {
		TestServer.url();
		app = RuntimeEnvironment.getApplication();
		// A fresh random user and project per test go into the "login" preferences and
		// BaseActivity's static fields, which the screens read and visit() and med() copy into
		// seeded server rows.
		String user = UUID.randomUUID().toString();
		String project = UUID.randomUUID().toString();
		app.getSharedPreferences("login", 0).edit().putString("ID", user).putString("Projects_ID", project).commit();
		BaseActivity.loginUserId = user;
		BaseActivity.projectId = project;
		// Util.syncedList holds the follow-ups shown and Util.symptomList the medications shown;
		// the tests count them, so a previous test's rows must not remain.
		Util.syncedList.clear();
		Util.symptomList.clear();
	}

	/** The add screens' mode flags and the login's sync flag are static: leave them as a fresh start has them. */
	@After
	public void reset() {
		// These statics stay set after a screen sets them, so without this reset a later test's
		// add screen could start in edit or first-run mode.
		BaseActivity.editMode = false;
		BaseActivity.firstRun = false;
		Util.lastSyncFlag = "no";
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails at this point, rather than later with a confusing cast or view error, if the tap
		// started some other screen; setup() then runs the screen through create, start and
		// resume.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Tapping the row opens a dialog, and the getLatestDialog call relies on that dialog being the
	 * newest one shown.
	 */
	static void pickDate(Activity a, int row, Calendar c) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Only hour and minute are set, so the time the screen keeps has minute precision, and the
	 * tests zero seconds and milliseconds before they compare trigger times.
	 */
	static void pickTime(Activity a, int row, Calendar c) {
		a.findViewById(row).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TimePicker t = (TimePicker) d.findViewById(R.id.timepicker);
		t.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		t.setCurrentMinute(c.get(Calendar.MINUTE));
		d.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Records the intent that started each child, because receiveResult finds the request code by
	 * matching this intent against the recorded startActivityForResult calls.
	 */
	private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<Activity, Intent>();

	/** Taps view id on a, then opens the screen it started for a result. */
	<T extends Activity> T follow(Activity a, int id, Class<T> screen) {
		return follow(a, a.findViewById(id), screen);
	}

	<T extends Activity> T follow(Activity a, View v, Class<T> screen) {
		v.performClick();
		// If the tap started nothing for a result, this is null and the next line throws a
		// NullPointerException.
		IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		T child = open(screen, req.intent);
		requests.put(child, req.intent);
		return child;
	}

	/** Opens the picker that row starts, taps position in its list. */
	<T extends Activity> T choose(Activity a, int row, Class<T> picker, int list, int position) {
		T p = follow(a, row, picker);
		// Runs the picker's posted work so that its list is filled before the adapter is read.
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) p.findViewById(list);
		// The row view is built straight from the adapter and clicked, so this works only if the
		// adapter puts a click listener on the row view; the ListView's item-click listener is not
		// called.
		lv.getAdapter().getView(position, null, lv).performClick();
		return p;
	}

	/** Hands child's result back to the screen that started it. */
	void giveBack(Activity a, Activity child) {
		// A child that never called setResult hands back Robolectric's default result code and a
		// null intent.
		shadowOf(a).receiveResult(requests.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Runs the alarm service the screen started, the way Android would, and returns the alarm it set. */
	ScheduledAlarm runService(Class<? extends android.app.Service> service) {
		Intent started = shadowOf(app).getNextStartedService();
		// Takes queued service starts until the wanted class appears; starts of any other service
		// are dropped from the queue on the way.
		while (started != null && !service.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		assertNotNull(started);
		// Robolectric does not run started services on its own, so the service is created here and
		// onStartCommand is called with flags 0 and start id 1.
		Robolectric.buildService(service, started).create().startCommand(0, 1);
		// Returns the first alarm in the scheduled list without removing it, so a later fireAlarm
		// or size check still sees it.
		return alarms().peekNextScheduledAlarm();
	}

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm screens open only within the target minute, so a test starts early in a minute. */
	static void freshMinute() throws InterruptedException {
		// Example: at second 50 the test sleeps (61 − 50) = 11 s and resumes at about second 1 of
		// the next minute; at second 45 or below it does not wait, which leaves at least 15
		// seconds in the minute.
		int s = Calendar.getInstance().get(Calendar.SECOND);
		if (s > 45) {
			Thread.sleep((61 - s) * 1000L);
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Adds a follow-up reminder on the list's add screen, as a user would, and returns to the list. */
	void addFollowUp(RemindActivity list, String title, Calendar event, int lead) throws Exception {
		// On the list screen the view with this id is the add button; the same id on the add
		// screen is its save button.
		RemindAddActivity add = follow(list, R.id.home_case_history_three_btn_refresh, RemindAddActivity.class);
		type(add, R.id.user_verification_remind_add_et1, title);
		pickDate(add, R.id.user_verification_remind_add_rl5, event);
		pickTime(add, R.id.user_verification_remind_add_rl2, event);
		// lead is a row position in the lead-time list; the tests use position 1 for 事件发生时, 2 for
		// 15分钟前 and 5 for 2小时前.
		RemindAddTimeActivity time = choose(add, R.id.user_verification_remind_add_rl3, RemindAddTimeActivity.class,
				R.id.remind_add_time_lv, lead);
		giveBack(add, time);
		add.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		// The add screen finishes only when the save passes its checks, so this assertion confirms
		// that the reminder was accepted.
		assertTrue(add.isFinishing());
		// The list is updated only after it receives the add screen's result.
		giveBack(list, add);
		TestServer.settle();
	}

	static Calendar tomorrowAt(int hour, int minute) {
		// Tomorrow at a fixed minute is never in the past, which the save would reject with 时间过期;
		// zeroing seconds and milliseconds lets trigger times be compared exactly.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static View row(Activity a, int list, int position) {
		ListView lv = (ListView) a.findViewById(list);
		// A ListView has no child views until it is laid out; populateItems makes getChildAt
		// return a row, or null when position is past the rows laid out.
		shadowOf(lv).populateItems();
		return lv.getChildAt(position);
	}

	/** Long-presses the row, picks 删除 and confirms. */
	static void delete(View row) {
		row.performLongClick();
		// Item 1 is the second entry of the long-press menu; its tap opens a confirm dialog, which
		// is then the newest alert dialog and receives the positive-button click.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void followUpSavedWithLeadTimeRingsAtItsTime() throws Exception {
		// The event is 15 minutes ahead with a 15-minute lead, so the alarm is due in the current
		// minute; freshMinute leaves time to open the alarm screen before that minute ends.
		freshMinute();
		RemindActivity list = open(RemindActivity.class, new Intent(app, RemindActivity.class));
		TestServer.settle();
		Calendar event = Calendar.getInstance();
		event.add(Calendar.MINUTE, 15);
		addFollowUp(list, "肝功能复查", event, 2); // 15分钟前
		assertEquals(1, Util.syncedList.size());
		assertEquals("15分钟前", Util.syncedList.get(0).getRemindTime());

		ScheduledAlarm alarm = runService(RemindAddService.class);
		event.set(Calendar.SECOND, 0);
		event.set(Calendar.MILLISECOND, 0);
		// Expected trigger is the event minus 15 × 60000 ms; the modulo accepts a time shifted by
		// any whole number of days.
		assertEquals(0, (alarm.triggerAtTime - (event.getTimeInMillis() - 15 * 60000)) % DAY);
		alarms().fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		AlarmalertCallTimePick screen = open(AlarmalertCallTimePick.class, shadowOf(app).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		// The alarm screen's dialog shows the reminder's subject in its tips view.
		assertEquals("肝功能复查", ((TextView) d.findViewById(R.id.tips)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void followUpSwitchedOffOrDeletedLosesItsAlarm() throws Exception {
		RemindActivity list = open(RemindActivity.class, new Intent(app, RemindActivity.class));
		TestServer.settle();
		Calendar event = tomorrowAt(10, 0);
		addFollowUp(list, "复诊", event, 5); // 2小时前
		// Event at 10:00 tomorrow with the 2-hour lead: the alarm is due at event − 7,200,000 ms,
		// which is 08:00.
		assertEquals(event.getTimeInMillis() - 2 * 3600000, runService(RemindAddService.class).triggerAtTime);

		View row = row(list, R.id.remind_lv, 0);
		row.findViewById(R.id.remind_item_btn).performClick(); // off
		ShadowLooper.idleMainLooper();
		// Switching the row off cancels its alarm and stores status "0" in the follow-up table.
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals("0", new FollowUpDao(app).getAllFollowUps().get(0).getStatus());
		row.findViewById(R.id.remind_item_btn).performClick(); // on again
		// Switching the row back on starts the service again, so it must be run again before the
		// alarm reappears.
		runService(RemindAddService.class);
		assertEquals(1, alarms().getScheduledAlarms().size());

		RemindAddActivity edit = follow(list, row(list, R.id.remind_lv, 0), RemindAddActivity.class);
		type(edit, R.id.user_verification_remind_add_et1, "复诊 (改)");
		edit.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		// Saving in edit mode writes the new subject to the local table before the list gets its
		// result.
		assertEquals("复诊 (改)", new FollowUpDao(app).getAllFollowUps().get(0).getSubject());
		giveBack(list, edit);
		TestServer.settle();

		delete(row(list, R.id.remind_lv, 0));
		TestServer.settle();
		assertEquals(0, alarms().getScheduledAlarms().size());
		// Deleting removes the alarm, the stored row and the shown row all together.
		assertEquals(0, new FollowUpDao(app).getAllFollowUps().size());
		assertEquals(0, Util.syncedList.size());
	}

	@Test
	public void offlineFollowUpComesFromTheDatabaseAndIsQueued() throws Exception {
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing the active network and both the mobile and wifi entries makes the screens see
		// no connection, so the list is read from the database and no settle is needed.
		net.setActiveNetworkInfo(null);
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		RemindActivity list = open(RemindActivity.class, new Intent(app, RemindActivity.class));
		Calendar event = tomorrowAt(9, 30);
		addFollowUp(list, "离线复查", event, 1); // 事件发生时
		assertEquals("离线复查", Util.syncedList.get(0).getSubject());
		// Lead position 1 sets no lead, so the alarm is due exactly at the event time.
		assertEquals(event.getTimeInMillis(), runService(RemindAddService.class).triggerAtTime);

		delete(row(list, R.id.remind_lv, 0));
		assertTrue(ShadowToast.showedToast("删除成功"));
		assertEquals(0, alarms().getScheduledAlarms().size());
		// Type 2 selects the queued reminder changes in the sync table.
		List<UserProfile> queued = new SyncDao(app).queryByType(2);
		assertEquals(1, queued.size()); // the delete replaced the queued add of the same reminder
		assertTrue(queued.get(0).getData().contains("\"Datatype\":\"D\""));
	}

	@Test
	public void savingRejectsEmptyContentMissingMedicineAndPastTimes() throws Exception {
		// A fresh add screen has an empty content field, so its first save attempt is stopped by
		// the content check.
		RemindAddActivity add = open(RemindAddActivity.class, new Intent(app, RemindAddActivity.class));
		add.findViewById(R.id.remind_add_btn_sumbit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// With content filled in, the time check now runs and rejects the current minute, because
		// that minute is not in the future.
		type(add, R.id.user_verification_remind_add_et1, "复查"); // date and time stay at the current minute
		add.findViewById(R.id.remind_add_btn_sumbit).performClick();
		assertEquals("时间过期", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new FollowUpDao(app).getAllFollowUps().size());

		BaseActivity.firstRun = false;
		RemindYaoAddActivity med = open(RemindYaoAddActivity.class, new Intent(app, RemindYaoAddActivity.class));
		med.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertEquals("请选择药物！", ShadowToast.getTextOfLatestToast());
		// The medication screen checks the drug first, so a drug must be picked before its time
		// check is reached.
		pickMedicine(med, "他克莫司");
		med.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertEquals("时间过期", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new RemindDao(app).queryAll().size());
		// Neither screen finishes after a rejected save, so the user stays on the form.
		assertTrue(!med.isFinishing() && !add.isFinishing());
	}

	/** Opens the medicine picker, adds a drug through its footer, ticks it and hands the choice back. */
	void pickMedicine(RemindYaoAddActivity add, String drug) {
		Select_Yao_Activity yao = follow(add, R.id.user_verification_remind_yao_add_rl1, Select_Yao_Activity.class);
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) yao.findViewById(R.id.select_yao_list);
		// The adapter's last row is the footer that opens AddMedicineActivity.
		AddMedicineActivity name = follow(yao, lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv),
				AddMedicineActivity.class);
		type(name, R.id.add_yaowu_name, drug);
		name.findViewById(R.id.add_yaowu_save).performClick();
		giveBack(yao, name);
		// Uses the size of yao.checkedItems minus one as the row position of the drug just added.
		row(yao, R.id.select_yao_list, yao.checkedItems.size() - 1).performClick();
		yao.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		giveBack(add, yao);
	}

	@Test
	public void medicationSavedDailyRingsEachDayAndIsDeleted() throws Exception {
		// The event is tomorrow at this minute, and the test then fires the alarm today in the
		// same minute, so it should begin early in a minute.
		freshMinute();
		RemindYaoActivity list = open(RemindYaoActivity.class, new Intent(app, RemindYaoActivity.class));
		TestServer.settle();
		RemindYaoAddActivity add = follow(list, R.id.home_case_history_three_btn_refresh, RemindYaoAddActivity.class);
		pickMedicine(add, "他克莫司");
		// Repeat position 1 is 每天, as the check on the add screen's repeat text below confirms.
		Select_Time_Activity repeat = choose(add, R.id.user_verification_remind_yao_add_rl3, Select_Time_Activity.class,
				R.id.select_time_list, 1);
		repeat.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		giveBack(add, repeat);
		giveBack(add, choose(add, R.id.user_verification_remind_yao_add_rl9, RemindAddTimeActivity.class,
				R.id.remind_add_time_lv, 1)); // 事件发生时
		Calendar event = Calendar.getInstance();
		event.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(add, R.id.user_verification_remind_yao_add_rl8, event);
		pickTime(add, R.id.user_verification_remind_yao_add_rl2, event);
		assertEquals("他克莫司", text(add, R.id.user_verification_remind_yao_add_tv1_info));
		assertEquals("每天", text(add, R.id.user_verification_remind_yao_add_tv3_info));
		add.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		giveBack(list, add);
		TestServer.settle();
		assertEquals(1, Util.symptomList.size());

		ScheduledAlarm alarm = runService(RemindYaoAddService.class);
		event.set(Calendar.SECOND, 0);
		event.set(Calendar.MILLISECOND, 0);
		// With no lead the first trigger is the event itself, tomorrow at the chosen minute,
		// repeating every DAY.
		assertEquals(event.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(DAY, alarm.interval);
		alarms().fireAlarm(alarm); // today at the same minute: a daily reminder rings
		ShadowLooper.idleMainLooper();
		AlarmalertCall screen = open(AlarmalertCall.class, shadowOf(app).getNextStartedActivity());
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog text joins a fixed prefix, the drug name and a suffix; the spaces are part of
		// the expected text.
		assertEquals("您服用   他克莫司 的时间到了", ((TextView) d.findViewById(R.id.tips)).getText().toString());
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(screen.isFinishing());

		RemindYaoAddActivity edit = follow(list, row(list, R.id.user_verification_remind_yao_lv, 0),
				RemindYaoAddActivity.class);
		// Repeat position 2 is 每周, which the stored row shows below.
		Select_Time_Activity weekly = choose(edit, R.id.user_verification_remind_yao_add_rl3, Select_Time_Activity.class,
				R.id.select_time_list, 2);
		weekly.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		giveBack(edit, weekly);
		edit.findViewById(R.id.home_case_history_three_btn_refresh).performClick();
		assertEquals("每周", new RemindDao(app).queryAll().get(0).getRepeatTime()); // the local row, before any sync
		giveBack(list, edit);
		TestServer.settle();

		delete(row(list, R.id.user_verification_remind_yao_lv, 0));
		TestServer.settle();
		assertEquals(0, alarms().getScheduledAlarms().size());
		assertEquals(0, new RemindDao(app).queryAll().size());
	}

	/** Posts rows to the server's sync endpoint the way the reminder screens do (kind VisitRemind or MedRemind). */
	void onServer(String kind, JSONObject... rows) throws Exception {
		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		// The rows go as one form field named Data that holds a JSON array, and the reply must
		// report result 1.
		data.add(new BasicNameValuePair("Data", new JSONArray(java.util.Arrays.asList(rows)).toString()));
		String answer = HttpUtil.httpPost(TestServer.url() + kind + "/Syn/?device=AND&token=" + BaseActivity.appKey, data, app);
		assertEquals(1, new JSONObject(answer).getInt("result"));
	}

	static JSONObject visit(String id, String type, String subject) throws Exception {
		// Datatype "A" is the added or current row and "D" a deletion; VisitTime is one string
		// that the app stores as a separate date and time.
		return new JSONObject().put("Datatype", type).put("ID", id).put("CreateUser", BaseActivity.loginUserId)
				.put("Subject", subject).put("VisitTime", "2030-01-02 09:00").put("RemindTime", "1小时前")
				.put("Contents", "").put("ProjectID", BaseActivity.projectId).put("Status", "0")
				.put("Alarm", "2029-12-01 08:00:00");
	}

	static JSONObject med(String id, String type, String drug) throws Exception {
		// The same shape as visit() for medication rows: a drug, a begin date, a separate time and
		// a repeat option.
		return new JSONObject().put("Datatype", type).put("ID", id).put("CreateUser", BaseActivity.loginUserId)
				.put("Drug", drug).put("BeginDate", "2030-01-02").put("MedTime", "08:00").put("RemindTime", "无")
				.put("RepeatTime", "每天").put("Contents", "").put("ProjectID", BaseActivity.projectId)
				.put("Status", "0").put("Alarm", "2029-12-01 08:00:00");
	}

	/** Stores follow-ups with these ids on this phone, switched off, as an earlier sync left them. */
	FollowUpDao storeFollowUps(String... ids) {
		FollowUpDao visits = new FollowUpDao(app);
		for (String id : ids) {
			Resident r = new Resident();
			r.setId(id);
			// The subject 旧 marks a stored value, so checks can tell whether the server's value
			// replaced it.
			r.setSubject("旧");
			r.setProjectId(BaseActivity.projectId);
			r.setStatus("0");
			visits.insert(r);
		}
		return visits;
	}

	@Test
	public void serverRowsMergeIntoLocalTables() throws Exception {
		// the server holds a new row, a newer version of a row this phone has, and a deletion
		onServer("VisitRemind", visit("v-new", "A", "新复查"), visit("v-old", "A", "改后复查"), visit("v-gone", "A", "x"));
		// Posting a later "D" row for v-gone records it on the server as deleted.
		onServer("VisitRemind", visit("v-gone", "D", "x"));
		onServer("MedRemind", med("m-new", "A", "环孢素"), med("m-old", "A", "他克莫司"), med("m-gone", "A", "x"));
		onServer("MedRemind", med("m-gone", "D", "x"));
		FollowUpDao visits = storeFollowUps("v-old", "v-gone");
		RemindDao meds = new RemindDao(app);
		for (String id : new String[] { "m-old", "m-gone" }) {
			RemindItem r = new RemindItem();
			r.setId(id);
			r.setDrug("旧");
			r.setProjectId(BaseActivity.projectId);
			r.setStatus("0");
			meds.insert(r);
		}

		open(RemindActivity.class, new Intent(app, RemindActivity.class));
		open(RemindYaoActivity.class, new Intent(app, RemindYaoActivity.class));
		TestServer.settle();
		List<String> got = new ArrayList<String>();
		for (Resident r : visits.getAllFollowUps()) {
			got.add(r.getId() + "=" + r.getSubject() + " " + r.getVisitDate() + " " + r.getVisitTime());
		}
		for (RemindItem r : meds.queryAll()) {
			got.add(r.getId() + "=" + r.getDrug() + " " + r.getBeginDate() + " " + r.getMedTime());
		}
		// Sorted because neither table returns its rows in a fixed order; the expected list leaves
		// out v-gone and m-gone, and shows v-old and m-old with the server's values.
		java.util.Collections.sort(got);
		assertEquals("[m-new=环孢素 2030-01-02 08:00, m-old=他克莫司 2030-01-02 08:00, "
				+ "v-new=新复查 2030-01-02 09:00, v-old=改后复查 2030-01-02 09:00]", got.toString());
		// Each shown list holds the new row and the updated one, two rows each.
		assertEquals(2, Util.syncedList.size());
		assertEquals(2, Util.symptomList.size());
		// the shown lists carry the server's newer values, not the stored ones they replaced
		for (Resident r : Util.syncedList) {
			assertTrue(!"旧".equals(r.getSubject()));
		}
		for (RemindItem r : Util.symptomList) {
			assertTrue(!"旧".equals(r.getDrug()));
		}
	}

	@Test
	public void eachSwitchFollowsItsOwnRow() throws Exception {
		onServer("VisitRemind", visit("v-a", "A", "甲"), visit("v-b", "A", "乙"));
		onServer("MedRemind", med("m-a", "A", "甲"), med("m-b", "A", "乙"));
		FollowUpDao visits = storeFollowUps("v-a", "v-b");
		RemindActivity list = open(RemindActivity.class, new Intent(app, RemindActivity.class));
		RemindYaoActivity meds = open(RemindYaoActivity.class, new Intent(app, RemindYaoActivity.class));
		TestServer.settle();
		// every row is off, so each tap turns its own row on
		ListView lv = (ListView) row(list, R.id.remind_lv, 0).getParent();
		ListView mv = (ListView) row(meds, R.id.user_verification_remind_yao_lv, 0).getParent();
		for (View v : new View[] { lv.getChildAt(0).findViewById(R.id.remind_item_btn), lv.getChildAt(1).findViewById(R.id.remind_item_btn),
				mv.getChildAt(0).findViewById(R.id.select_item_btn), mv.getChildAt(1).findViewById(R.id.select_item_btn) }) {
			v.performClick();
		}
		String states = "";
		for (Resident r : visits.getAllFollowUps()) {
			states += r.getStatus();
		}
		for (RemindItem r : new RemindDao(app).queryAll()) {
			states += r.getStatus();
		}
		// Four states, follow-ups first and then medications in query order; each "1" shows that
		// its own row's switch, and no other, changed it.
		assertEquals("1111", states);
	}

	@Test
	public void unreadableFollowUpReplySaysSo() throws Exception {
		// A VisitTime with slashes cannot be read by the screen, which then shows the http_500
		// message.
		onServer("VisitRemind", visit("v-bad", "A", "复查").put("VisitTime", "2030/01/02 09:00"));
		open(RemindActivity.class, new Intent(app, RemindActivity.class));
		TestServer.settle();
		assertEquals(app.getString(R.string.http_500), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeScreenShowsTheNextFollowUp() throws Exception {
		onServer("VisitRemind", visit("v-next", "A", "复查"));
		// These are the login preference and sync flag a login leaves behind; with them set, the
		// home screen picks up the server's follow-up after settle.
		app.getSharedPreferences("login", 0).edit().putString("login24", "true").commit();
		Util.lastSyncFlag = "yes"; // as a login leaves it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.settle();
		assertEquals("2030-01-02 09:00", HttpUtil.getLastDate(app, "Alarmremind"));
		View home = main.tabHost.getTabContentView().getChildAt(0);
		// The last date is stored with dashes ("2030-01-02 09:00") and the home tab shows it with
		// dots ("2030.01.02 09:00").
		assertEquals("2030.01.02 09:00",
				((TextView) home.findViewById(R.id.text_follow_up_remind_time)).getText().toString());
	}
}
