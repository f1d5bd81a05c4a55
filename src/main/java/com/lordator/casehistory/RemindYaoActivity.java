/*
 * Shows the current project's medication reminders, keeps them in sync with the server, and passes
 * each active reminder to RemindYaoAddService to set its alarm. loadReminders reads every stored
 * reminder through RemindDao. With a network it starts LoadRemindersTask, which removes and merges
 * the server's rows in the local store; without one it rebuilds the list from local rows only.
 * Both paths fill the shared Util.symptomList, which ReminderAdapter draws, and write per-reminder
 * values into three SharedPreferences files before starting the service. Adding and editing go
 * through RemindYaoAddActivity, and any RESULT_OK return reloads the list; a delete posts through
 * DeleteReminderTask and then reloads as well.
 */
package com.lordator.casehistory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.RemindItemComparator;
import com.lordator.xshmha.db.RemindDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.RemindItem;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.RemindYaoAddService;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用药提醒主界面
 */
@SuppressWarnings("deprecation")
public class RemindYaoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate, so it holds the most recently created instance.
	 */
	static Context appContext;

	RemindDao reminderDao;
	SyncDao medicineStore;
	
	/**
	 * Every stored reminder, across all projects, as read by queryAll in loadReminders; it is
	 * filtered by projectId afterwards.
	 */
	private List<RemindItem> allReminders;
	/**
	 * Server rows inserted during one fetch; emptied in onPreExecute and again once the stored
	 * rows are read back.
	 */
	private List<RemindItem> newReminders = new ArrayList<RemindItem>();
	/**
	 * Stored reminders read during a fetch, first to find IDs already present and then to rebuild
	 * the displayed list.
	 */
	private List<RemindItem> existingReminders = new ArrayList<RemindItem>();

	/**
	 * Start time parsed for each alarm in the offline path of loadReminders.
	 */
	private Date remindDate;

	private ReminderAdapter adapter;
	private LayoutInflater inflater;

	private TextView titleView;
	private Button backButton;
	private Button refreshButton;
	private ListView listView;
	private RelativeLayout listPanel, emptyPanel;

	SharedPreferences repeatPrefs; // 重复显示xml文件
	SharedPreferences medicinePrefs; // 用药提醒xml文件
	SharedPreferences medicIdPrefs; // 用药提醒xml文件

	Toast toast;
	/**
	 * JSON array text built by buildJson for one reminder marked for deletion.
	 */
	String jsonText;
	String pendingText2;
	private String pendingJson;
	private JSONArray jsonArray;
	private JSONObject requestJson;
	private JSONObject itemJson;
	private List<BasicNameValuePair> pendingParams;
	/**
	 * Form parameters posted by DeleteReminderTask; they must be set before that task runs.
	 */
	List<BasicNameValuePair> requestParams;

	/**
	 * Index into Util.symptomList that DeleteReminderTask reads to find the alarm to cancel.
	 */
	int selectedPosition;
	/**
	 * Holds whether the last row drawn by getView was active (Status "1").
	 */
	boolean isChecked;
	private Date lastDate = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.remind_yao);

		appContext=this;
		// 初始化对象
		reminderDao = new RemindDao(this);
		// The adapter and the views must exist before loadReminders runs, because it sets panel
		// visibility and attaches the adapter to the list; listeners are bound last.
		medicineStore = new SyncDao(this);

		// 创建适配器对象
		adapter = new ReminderAdapter();

		// 初始化界面组件
		initViews();

		// 加载并显示数据
		loadReminders();

		// 绑定事件监听
		bindListeners();

	}

	/**
	 * Looks up the title, the back and add buttons, the list and the two panels; the add button
	 * uses the refresh id.
	 */
	private void initViews() {
		// 设置标题
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yongyaotixing);
		titleView.setVisibility(View.VISIBLE);

		// 设置返回按钮
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables draws nothing without bounds, so each icon is first sized to its
		// minimum width and height.
		Drawable drawable1 = getResources().getDrawable(R.drawable.back);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		backButton.setCompoundDrawables(drawable1, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		// 设置添加按钮
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable2 = getResources().getDrawable(R.drawable.add);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable2, null, null, null);
		refreshButton.setVisibility(View.VISIBLE);

		// 设置列表
		listView = (ListView) findViewById(R.id.user_verification_remind_yao_lv);
		listPanel = (RelativeLayout) findViewById(R.id.oneRE);
		emptyPanel = (RelativeLayout) findViewById(R.id.twoRE);
		inflater = LayoutInflater.from(this);

	}

	/**
	 * 解析时间戳，只显示时间
	 */
	private String formatTime(String input) throws android.net.ParseException,
			java.text.ParseException {
		// Parses a full timestamp and keeps only hour and minute, so an input ending 08:30:45
		// yields 08:30; text that does not match yyyy/MM/dd HH:mm:ss throws
		// java.text.ParseException.
		Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(input);
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * Parses the same way as formatTime but keeps the date part, turning the slashes of yyyy/MM/dd
	 * into dashes.
	 */
	private String formatDate(String input) throws android.net.ParseException,
			java.text.ParseException {
		Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(input);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * Back and add buttons go to onClick; row taps go to YaoListItemClickListener, which receives
	 * this activity.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		listView.setOnItemClickListener(new YaoListItemClickListener(this));

	}

	/**
	 * 保存上次获取列表数据的日期到SharedPreferences
	 */
	private void saveLastDate(String date) {
		// Stores the value under the current projectId key, which loadLastDate reads to build the
		// next fetch's Lastdate.
		SharedPreferences prefs = getSharedPreferences("remind_yao_last_date",
				Context.MODE_APPEND);
		android.content.SharedPreferences.Editor editor = prefs.edit();
		editor.putString(BaseActivity.projectId, date);
		editor.apply();
		editor.commit();
	}

	/**
	 * 读取上次获取列表数据的日期
	 */
	private String loadLastDate() {
		SharedPreferences prefs = getSharedPreferences("remind_yao_last_date",
				Context.MODE_APPEND);
		// With nothing saved, this fixed early date is sent as Lastdate. The value is stored under
		// the projectId key, so each project keeps its own last date.
		String str = prefs.getString(BaseActivity.projectId,
				"2001-01-01 00:00:00");
		return str;
	}

	/**
	 * Entry point for every refresh: it is called from onCreate, after a delete, and when an add
	 * or edit screen returns RESULT_OK. The three preference files opened here are written per
	 * reminder further down and in LoadRemindersTask, so they must be opened before that task
	 * runs.
	 */
	final void loadReminders() {
		repeatPrefs = getSharedPreferences("repeatstriString", Context.MODE_PRIVATE);
		medicinePrefs = getSharedPreferences("Remind_MedicineUtil", Context.MODE_PRIVATE);
		medicIdPrefs = getSharedPreferences("medichID_SP", Context.MODE_PRIVATE);
		// diseaseList is filled from this snapshot before any fetch, so it reflects stored rows
		// only.
		allReminders = reminderDao.queryAll();
		// diseaseList is refilled on each load with every stored reminder whose project ID matches
		// projectId.
		Util.diseaseList.clear();
		for (int j = 0; j < allReminders.size(); j++) {
			if (allReminders.get(j).getProjectId() != null
					&& allReminders.get(j).getProjectId().equals(BaseActivity.projectId)) {
				Util.diseaseList.add(allReminders.get(j));
			}
		}
		if (Util.diseaseList.size() < 0) {
			listPanel.setVisibility(View.GONE);
			emptyPanel.setVisibility(View.VISIBLE);
		}
		// Online, the list is filled later by LoadRemindersTask.onPostExecute; nothing is drawn
		// here on that path.
		if (HttpUtil.checkNetwork(this)) {
			// Lastdate asks the server for changes since the saved date; the space is replaced by
			// '+', which a query string reads back as a space, so the default from loadLastDate
			// goes out as date+time.
			StringBuilder sb = new StringBuilder(String.valueOf(websiteUrl))
					.append("MedRemind/Index/?device=")
					.append(BaseActivity.platformCode).append("&token=")
					.append(BaseActivity.appKey).append("&Userid=")
					.append(loginUserId).append("&projectid=")
					.append(BaseActivity.projectId).append("&Lastdate=")
					.append(loadLastDate().replace(' ', '+'));

			Log.e("获取用药提醒的数据", String.valueOf(websiteUrl) + "MedRemind/Index/");

			// The URL is the task's only parameter and is read as paramss[0] in doInBackground.
			new LoadRemindersTask().execute(sb.toString());
		} else {
			// Offline with an empty list: every reminder of this project is listed whatever its
			// Status, and only Status "1" rows get preferences and an alarm.
			if (Util.symptomList.size() == 0) {
				List<RemindItem> tempList = new ArrayList<RemindItem>();
				tempList = reminderDao.queryAll();
				// 重复给全局变量和闹钟赋值
				for (int i = 0; i < tempList.size(); i++) {
					// Rows with a null project ID are skipped; equals is called on the stored
					// value, so projectId itself may be null here.
					if (tempList.get(i).getProjectId() != null
							&& tempList.get(i).getProjectId()
									.equals(BaseActivity.projectId)) {
						Util.symptomList.add(tempList.get(i));
						// Status "1" marks an active reminder; only these are written to the
						// preference files and sent to the service.
						if (tempList.get(i).getStatus().equals("1")) {
							BaseActivity.setConnected(true);

							// 给重复提醒赋值
							repeatPrefs
									.edit()
									.putString(
											new StringBuilder().append(
													tempList.get(i).getId())
													.append("repeatstriString")
													.toString(),
											tempList.get(i).getRepeatTime()).commit();
							// For an item with ID 42, the keys are 42repeatstriString for
							// RepeatTime (above) and 42repeatstriString2 for RemindTime;
							// MedicineUtil keys hold the drug. medichIDSP is a single key, so
							// after the loop it holds the ID of the last active item.
							repeatPrefs
									.edit()
									.putString(
											new StringBuilder().append(
													tempList.get(i).getId())
													.append("repeatstriString2")
													.toString(),
											tempList.get(i).getRemindTime()).commit();

							// 给用药提醒赋值
							medicinePrefs.edit()
									.putString(
											new StringBuilder().append(
													tempList.get(i).getId())
													.append("MedicineUtil")
													.toString(),
											tempList.get(i).getDrug()).commit();
							// 给id赋值
							medicIdPrefs.edit()
									.putString("medichIDSP",
											tempList.get(i).getId()).commit();
							// 赋值闹钟
							Intent serviceIntent = new Intent(this,
									RemindYaoAddService.class);
							// The service gets the reminder's Alarm value as requestCode and its
							// ID as medichID, plus the start time formatted below.
							serviceIntent.putExtra("requestCode",
									tempList.get(i).getAlarm());
							serviceIntent.putExtra("medichID",
									tempList.get(i).getId());
							// BeginDate, a space, MedTime and ":00" are parsed with a pattern that
							// ends at minutes. parse(String) stops at the end of the pattern, so
							// with MedTime 08:30 the trailing ":00" is left unread and the time is
							// 08:30.
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							try {
								remindDate = sdf1
										.parse(tempList.get(i).getBeginDate() + " "
												+ tempList.get(i).getMedTime() + ":00");
							} catch (ParseException e) {
								e.printStackTrace();
								// A start time that cannot be parsed skips only the service call;
								// the item was already added to symptomList above, so it still
								// appears in the list.
								continue;
							} catch (java.text.ParseException e) {
								e.printStackTrace();
								continue;
							}
							BaseActivity.alarmCalendar.setTime(remindDate);
							BaseActivity.alarmCalendar.getTimeInMillis();
							// The parsed time is formatted back with the same pattern, so
							// dateTimeyao carries yyyy-MM-dd HH:mm text, for example ending in
							// 08:30.
							serviceIntent.putExtra("dateTimeyao",
									sdf1.format(BaseActivity.alarmCalendar
											.getTime()));
							startService(serviceIntent);

						}
					}
				}
				// The list panel is shown when at least one reminder matched, otherwise the empty
				// panel.
				if (Util.symptomList != null && Util.symptomList.size() > 0) {
					listPanel.setVisibility(View.VISIBLE);
					emptyPanel.setVisibility(View.GONE);
				} else {
					Util.symptomList.clear();
					listPanel.setVisibility(View.GONE);
					emptyPanel.setVisibility(View.VISIBLE);
				}

			} else {
				// Offline with a list already present: the list is rebuilt from stored rows,
				// keeping only this project's active (Status "1") reminders, and each of them gets
				// preferences and an alarm.
				Util.symptomList.clear();
				List<RemindItem> tempList = new ArrayList<RemindItem>();
				tempList = reminderDao.queryAll();
				for (int i = 0; i < tempList.size(); i++) {
					if (tempList.get(i).getProjectId() != null
							&& tempList.get(i).getProjectId()
									.equals(BaseActivity.projectId)
							&& tempList.get(i).getStatus().equals("1")) {
						BaseActivity.setConnected(true);
						// 给重复提醒赋值
						repeatPrefs
								.edit()
								.putString(
										new StringBuilder().append(
												tempList.get(i).getId())
												.append("repeatstriString")
												.toString(),
										tempList.get(i).getRepeatTime()).commit();
						repeatPrefs
								.edit()
								.putString(
										new StringBuilder().append(
												tempList.get(i).getId())
												.append("repeatstriString2")
												.toString(),
										tempList.get(i).getRemindTime()).commit();

						// 给用药提醒赋值
						medicinePrefs
								.edit()
								.putString(
										new StringBuilder().append(
												tempList.get(i).getId())
												.append("MedicineUtil")
												.toString(),
										tempList.get(i).getDrug()).commit();
						// 给id赋值
						medicIdPrefs.edit()
								.putString("medichIDSP", tempList.get(i).getId())
								.commit();
						// The item is added before its time is parsed, so a parse failure below
						// still leaves it listed.
						Util.symptomList.add(tempList.get(i));
						Intent serviceIntent = new Intent(this,
								RemindYaoAddService.class);
						serviceIntent.putExtra("requestCode",
								tempList.get(i).getAlarm());
						serviceIntent.putExtra("medichID",
								tempList.get(i).getId());
						SimpleDateFormat sdf1 = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						try {
							remindDate = sdf1.parse(tempList.get(i).getBeginDate() + " "
									+ tempList.get(i).getMedTime() + ":00");
						} catch (ParseException e) {
							e.printStackTrace();
							continue;
						} catch (java.text.ParseException e) {
							e.printStackTrace();
							continue;
						}
						BaseActivity.alarmCalendar.setTime(remindDate);
						BaseActivity.alarmCalendar.getTimeInMillis();
						serviceIntent.putExtra("dateTimeyao",
								sdf1.format(BaseActivity.alarmCalendar
										.getTime()));
						startService(serviceIntent);

					}
				}

				// This path always shows the list panel, even when no active reminder was found.
				listPanel.setVisibility(View.VISIBLE);
				emptyPanel.setVisibility(View.GONE);
			}
			// 对提醒进行排序
			Collections.sort(Util.symptomList, new RemindItemComparator());
			// The list is sorted before the notify call, so the adapter draws rows in
			// RemindItemComparator order; setAdapter then binds the same adapter again.
			adapter.notifyDataSetChanged();
			// 设置适配器
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Runs the GET off the main thread and merges the reply in onPostExecute, where the UI and the
	 * database are touched on the main thread.
	 */
	private class LoadRemindersTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Cleared before the request so that only rows inserted during this fetch are tracked.
			newReminders.clear();
			Util.showLoadingDialog(RemindYaoActivity.this, R.string.huoquliebiao);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String res) {
			Util.dismissDialogIfShowing(RemindYaoActivity.this);
			try {
				JSONObject jo = new JSONObject(res);
				// Any result other than "0" counts as success; "0" shows the server's msg instead.
				if (!jo.getString("result").equals("0")) {
					// 用药提醒
					existingReminders.clear();
					JSONArray arr = jo.getJSONArray("data");

					// IDs under "delete" are removed from the store before the merge, so a row
					// that is both deleted and sent in data is inserted again.
					JSONArray deleteArray=jo.getJSONArray("delete");
					if(deleteArray.length()>0)
					{
						for(int i=0;i<deleteArray.length();i++)
						{
							JSONObject deleteJo=(JSONObject) deleteArray.opt(i);
							String deleteID=deleteJo.getString("ID");
							if(deleteID!=null)
							{
								reminderDao.deleteByRemindYaoID(deleteID);
							}

						}

					}


					// Read after the deletions so that removed IDs are not matched as existing.
					existingReminders = reminderDao.queryAll();
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject detail = (JSONObject) arr.opt(i);
							boolean flag = true;
							RemindItem reminder = new RemindItem();
							// Server rows without a MedTime are skipped, because the alarm start
							// time is built from it.
							if (detail.getString("MedTime") == null
									|| detail.getString("MedTime").equals("")) {
								continue;
							}
							// An empty Alarm gets currentTime() as its value; the update path
							// below uses BaseActivity.currentTime() for the same case.
							if (detail.getString("Alarm").equals("")) {
								reminder.setAlarm(currentTime());
							} else {
								reminder.setAlarm(detail.getString("Alarm"));
							}
							reminder.setBeginDate(detail.getString("BeginDate"));
							reminder.setContents(detail.getString("Contents"));
							reminder.setCreateDate(detail.getString("CreateDate"));
							reminder.setCreateUser(detail.getString("CreateUser"));
							reminder.setDataType(detail.getString("Datatype"));

							reminder.setDrug(detail.getString("Drug"));
							reminder.setId(detail.getString("ID"));
							reminder.setMedTime(detail.getString("MedTime"));
							reminder.setRemindTime(detail.getString("RemindTime"));
							reminder.setRepeatTime(detail.getString("RepeatTime"));
							reminder.setProjectId(detail.getString("ProjectID"));
							reminder.setStatus(detail.getString("Status"));
							reminder.setUpdateDate(detail.getString("UpdateDate"));

							// A server item whose ID is already stored is updated in place with
							// Datatype "E"; any other ID is inserted and kept in newReminders.
							// existingReminders is read again after this loop, so the list below
							// uses the updated values.
							if (existingReminders.size() != 0) {
								for (int j = 0; j < existingReminders.size(); j++) {
									if (existingReminders.get(j).getId()
											.equals(detail.getString("ID"))) {
										flag = false;
										Map<String, String> map = new HashMap<String, String>();
										map.put("Datatype", "E");
										map.put("remindYaoID",
												detail.getString("ID"));
										map.put("Createdate",
												detail.getString("CreateDate"));
										map.put("UpdateDate",
												detail.getString("UpdateDate"));
										map.put("CreateUser",
												detail.getString("CreateUser"));
										map.put("BeginDate",
												detail.getString("BeginDate"));
										map.put("MedTime",
												detail.getString("MedTime"));

										map.put("RemindTime",
												detail.getString("RemindTime"));
										map.put("Drug",
												detail.getString("Drug"));

										map.put("RepeatTime",
												detail.getString("RepeatTime"));
										map.put("Contents",
												detail.getString("Contents"));
										map.put("Status",
												detail.getString("Status"));
										// ProjectID is written from the current projectId value,
										// not from the server's ProjectID, so an updated row stays
										// visible under the project that fetched it.
										map.put("ProjectID",projectId);
										if (detail.getString("Alarm").equals(
												"")) {
											map.put("Alarm",
													BaseActivity
															.currentTime());
										} else
											map.put("Alarm",
													detail.getString("Alarm"));

										reminderDao.updateByRemindYaoID(
												detail.getString("ID"), map);
										break;
									}
								}
								// flag stays true only when no stored row had this ID.
								if (flag) {
									newReminders.add(reminder);
									reminderDao.insert(reminder);
								}
							} else {
								newReminders.add(reminder);
								reminderDao.insert(reminder);
							}
						}

					}
					// The stored reminders are read again so updated and inserted rows carry their
					// new values; newReminders is emptied as those rows are now in that list.
					existingReminders = reminderDao.queryAll();
					newReminders.clear();
					// The displayed list is rebuilt on every fetch from the stored reminders of
					// the current project.
					Util.symptomList.clear();
					Date date = null;
					for (int i = 0; i < existingReminders.size(); i++) {
						if (existingReminders.get(i).getProjectId() != null
								&& existingReminders.get(i).getProjectId()
										.equals(BaseActivity.projectId)) {
							Util.symptomList.add(existingReminders.get(i));
							// As in the offline path, every row of the project is listed and only
							// Status "1" rows get preferences and an alarm; a parse failure skips
							// only the alarm.
							if (existingReminders.get(i).getStatus().equals("1")) {
								BaseActivity.setConnected(true);
								// 给重复提醒赋值
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder()
														.append(existingReminders
																.get(i).getId())
														.append("repeatstriString")
														.toString(),
												existingReminders.get(i).getRepeatTime())
										.commit();
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder()
														.append(existingReminders
																.get(i).getId())
														.append("repeatstriString2")
														.toString(),
												existingReminders.get(i).getRemindTime())
										.commit();

								// 给用药提醒赋值
								medicinePrefs
										.edit()
										.putString(
												new StringBuilder()
														.append(existingReminders
																.get(i).getId())
														.append("MedicineUtil")
														.toString(),
												existingReminders.get(i)
														.getDrug()).commit();
								// 给id赋值
								medicIdPrefs
										.edit()
										.putString("medichIDSP",
												existingReminders.get(i).getId())
										.commit();
								// 赋值闹钟
								Intent serviceIntent = new Intent(
										RemindYaoActivity.this,
										RemindYaoAddService.class);
								serviceIntent.putExtra("requestCode",
										existingReminders.get(i).getAlarm());
								serviceIntent.putExtra("medichID",
										existingReminders.get(i).getId());
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								try {
									date = sdf1
											.parse(existingReminders.get(i)
													.getBeginDate()
													+ " "
													+ existingReminders.get(i)
															.getMedTime() + ":00");
								} catch (ParseException e) {
									e.printStackTrace();
									continue;
								} catch (java.text.ParseException e) {
									e.printStackTrace();
									continue;
								}
								BaseActivity.alarmCalendar.setTime(date);
								BaseActivity.alarmCalendar.getTimeInMillis();
								serviceIntent.putExtra("dateTimeyao", sdf1
										.format(BaseActivity.alarmCalendar
												.getTime()));
								startService(serviceIntent);

							}
						}
					}
					for (int i = 0; i < newReminders.size(); i++) {
						if (newReminders.get(i).getProjectId() != null
								&& newReminders.get(i).getProjectId()
										.equals(BaseActivity.projectId)) {
							Util.symptomList.add(newReminders.get(i));
							if (newReminders.get(i).getStatus().equals("1")) {
								BaseActivity.setConnected(true);
								// 给重复提醒赋值
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder().append(
														newReminders.get(i).getId())
														.append("repeatstriString")
														.toString(),
												newReminders.get(i).getRepeatTime())
										.commit();
								repeatPrefs
										.edit()
										.putString(
												new StringBuilder().append(
														newReminders.get(i).getId())
														.append("repeatstriString2")
														.toString(),
												newReminders.get(i).getRemindTime())
										.commit();
								// 给用药提醒赋值
								medicinePrefs
										.edit()
										.putString(
												new StringBuilder().append(
														newReminders.get(i)
																.getId())
														.append("MedicineUtil")
														.toString(),
												newReminders.get(i).getDrug())
										.commit();
								// 给id赋值
								medicIdPrefs
										.edit()
										.putString("medichIDSP",
												newReminders.get(i).getId())
										.commit();
								// 赋值闹钟
								Intent serviceIntent = new Intent(
										RemindYaoActivity.this,
										RemindYaoAddService.class);
								serviceIntent.putExtra("requestCode",
										newReminders.get(i).getAlarm());
								serviceIntent.putExtra("medichID",
										newReminders.get(i).getId());
								SimpleDateFormat sdf1 = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								try {
									date = sdf1.parse(newReminders.get(i)
											.getBeginDate()
											+ " "
											+ newReminders.get(i).getMedTime()
											+ ":00");
								} catch (ParseException e) {
									e.printStackTrace();
								} catch (java.text.ParseException e) {
									e.printStackTrace();
								}
								BaseActivity.alarmCalendar.setTime(date);
								BaseActivity.alarmCalendar.getTimeInMillis();
								serviceIntent.putExtra("dateTimeyao", sdf1
										.format(BaseActivity.alarmCalendar
												.getTime()));
								startService(serviceIntent);

							}
						}
					}
					// The panels follow whether any row of this project is listed.
					if (Util.symptomList != null && Util.symptomList.size() > 0) {
						listPanel.setVisibility(View.VISIBLE);
						emptyPanel.setVisibility(View.GONE);
					} else {
						Util.symptomList.clear();
						listPanel.setVisibility(View.GONE);
						emptyPanel.setVisibility(View.VISIBLE);
					}

					// After sorting, the first row's UpdateDate is saved as the next Lastdate.
					// With no rows, get(0) throws, the outer catch takes it, and the adapter is
					// not refreshed.
					Collections.sort(Util.symptomList, new RemindItemComparator());
					// 设置最新的列表刷新时间
					saveLastDate(Util.symptomList.get(0).getUpdateDate());
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				} else {
					// Shown when result is "0".
					Toast.makeText(RemindYaoActivity.this,  jo.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any JSON error, including a missing key in one row, ends the whole merge at that
				// point; rows already written to the store stay there.
				e.printStackTrace();
			}
			super.onPostExecute(res);
		}

		@Override
		protected String doInBackground(String... paramss) {
			BaseActivity.errorToastEnabled = true;
			// Returns the response body text, which onPostExecute parses as JSON.
			return HttpUtil.httpGet(paramss[0], RemindYaoActivity.this);
		}
	}

	/**
	 * Opens the edit screen for the row at position and passes its stored fields as extras;
	 * firstRun is set true here and false by the add button, which tells the two entries apart.
	 */
	void editReminder(int position) {
		BaseActivity.firstRun = true;
		Intent intent = new Intent(RemindYaoActivity.this,
				RemindYaoAddActivity.class);
		RemindItem reminder = Util.symptomList.get(position);
		intent.putExtra("id", reminder.getId());
		intent.putExtra("Createdate", reminder.getCreateDate());
		intent.putExtra("CreateUser", reminder.getCreateUser());
		intent.putExtra("UpdateDate", reminder.getUpdateDate());
		intent.putExtra("BeginDate", reminder.getBeginDate());
		intent.putExtra("MedTime", reminder.getMedTime());
		// The "position" extra carries the database row ID, not the list index.
		intent.putExtra("position", reminder.getRowId());
		intent.putExtra("medicine", reminder.getDrug());
		intent.putExtra("requestCode", reminder.getAlarm());
		intent.putExtra("remindTime", reminder.getRemindTime());
		intent.putExtra("Repeat", reminder.getRepeatTime());
		intent.putExtra("Contents", reminder.getContents());
		intent.putExtra("Status", reminder.getStatus());
		// Request code 20 marks an edit; onActivityResult reloads on RESULT_OK without checking
		// the code.
		startActivityForResult(intent, 20);

	}

	/**
	 * Asks for confirmation; the positive button hands this activity and the index to
	 * DeleteMedicineRemindListener, and the negative button hands this activity to
	 * EmptyMedicineRemindClickListener.
	 */
	void confirmDelete(int selectedPosition) {
		new AlertDialog.Builder(RemindYaoActivity.this)
				.setTitle("提示：")
				.setMessage("确认要删除吗？")
				.setPositiveButton("确定",
						new DeleteMedicineRemindListener(this, selectedPosition))
				.setNegativeButton("取消",
						new EmptyMedicineRemindClickListener(this)).show();

	}

	/**
	 * Posts requestParams to the URL given to execute, then shows the server's msg and reloads the
	 * list whatever the result.
	 */
	class DeleteReminderTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(RemindYaoActivity.this, R.string.DELETE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String res) {
			Util.dismissDialogIfShowing(RemindYaoActivity.this);
			try {
				// The msg toast is shown before result is checked, so the user also sees the
				// server's text on failure.
				JSONObject jo = new JSONObject(res);
				toast = Toast.makeText(RemindYaoActivity.this,
						jo.getString("msg"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Only result 1 cancels the alarm; a non-numeric result throws
				// NumberFormatException, which the catch takes.
				if (jo.getString("result") != null
						&& !"".equals(jo.getString("result"))
						&& Integer.parseInt(jo.getString("result")) == 1) {
					// 取消闹钟
					Intent alarm = new Intent("alarmalertCallBroadcast");
					// The broadcast carries the Alarm value of the row at selectedPosition, read
					// before loadReminders rebuilds the list.
					alarm.putExtra("requestCode",
							Util.symptomList.get(selectedPosition).getAlarm());
					sendBroadcast(alarm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even after an error, so the list is always reloaded, and when online a new
			// fetch starts.
			loadReminders();
			super.onPostExecute(res);
		}

		@Override
		protected String doInBackground(String... paramss) {
			BaseActivity.errorToastEnabled = true;
			String str = "";
			// Blocking post on the background thread; the body text goes to onPostExecute.
			str = HttpUtil.httpPost(paramss[0], requestParams,
					RemindYaoActivity.this);
			return str;
		}

	}

	/**
	 * Draws Util.symptomList directly, so whenever that list is rebuilt, notifyDataSetChanged must
	 * be called with it.
	 */
	class ReminderAdapter extends BaseAdapter {
		final RemindYaoActivity activity = RemindYaoActivity.this;

		private ReminderAdapter() {
		}

		@Override
		public int getCount() {
			// Reads the shared list's size on each call, so it follows changes made by
			// loadReminders and the fetch task.
			return Util.symptomList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 初始化布局
			View view = inflater.inflate(R.layout.select_item, null);
			// A new row view is inflated on each call.
			TextView time = (TextView) view
					.findViewById(R.id.tv_select_item_time);
			TextView medicine = (TextView) view
					.findViewById(R.id.tv_select_medicine);
			RadioButton checkbox = (RadioButton) view
					.findViewById(R.id.select_item_btn);
			// 获取指定索引的提醒对象
			RemindItem reminder = Util.symptomList.get(position);
			// The tag carries the reminder, so MedicineRemindCheckClickListener can read it from
			// the button.
			checkbox.setTag(reminder);
			String t = reminder.getMedTime();

			// Status "1" draws the checked background; any other value draws the unchecked one.
			if (reminder.getStatus().equals("1")) {
				checkbox.setBackgroundResource(R.drawable.verification_tv_btnbg_checked);
				isChecked = true;
			} else {
				checkbox.setBackgroundResource(R.drawable.verification_tv_btnbg_unchecked);
				isChecked = false;
			}
			// 设置用药时间
			try {
				time.setText(t);
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			medicine.setText(reminder.getDrug());
			// 设置事件监听
			checkbox.setOnClickListener(new MedicineRemindCheckClickListener(
					this, checkbox));

			// Tap and long press both receive the adapter and the row position.
			view.setOnClickListener(new MedicineRemindItemClickListener(this,
					position));

			view.setOnLongClickListener(new MedicineRemindItemLongClickListener(
					this, position));
			return view;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any screen that returns RESULT_OK triggers a reload, for add (10) and edit (20) alike.
		if (resultCode == RESULT_OK) {
			loadReminders();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity and calls Util.activityExit; add opens RemindYaoAddActivity
		// with no extras.
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:

			finish();
			Util.activityExit(this);
			break;
		case R.id.home_case_history_three_btn_refresh:

			// firstRun false here and true in editReminder tells the add screen which entry was
			// used.
			BaseActivity.firstRun = false;
			startActivityForResult(new Intent(RemindYaoActivity.this,
					RemindYaoAddActivity.class), 10);
			break;

		}
	}

	/**
	 * Builds a one-element JSON array for the reminder at position, marked with Datatype "D", and
	 * stores its text in jsonText.
	 */
	void buildJson(int position) {
		jsonArray = null;
		requestJson = null;
		jsonArray = new JSONArray();
		requestJson = new JSONObject();
		itemJson = new JSONObject();
		RemindItem reminder = Util.symptomList.get(position);

		try {
			// If any put throws, the exception is dropped and the item may not be added, leaving
			// jsonText as an empty array.
			itemJson.put("Datatype", "D");
			itemJson.put("ID", reminder.getId());
			itemJson.put("CreateDate", reminder.getCreateDate());
			itemJson.put("UpdateDate", reminder.getUpdateDate());
			itemJson.put("CreateUser", reminder.getCreateUser());
			itemJson.put("BeginDate", reminder.getBeginDate());
			itemJson.put("MedTime", reminder.getMedTime());
			itemJson.put("RemindTime", reminder.getRemindTime());
			itemJson.put("Drug", reminder.getDrug());
			itemJson.put("RepeatTime", reminder.getRepeatTime());
			itemJson.put("Contents", reminder.getContents());
			itemJson.put("Status", reminder.getStatus());
			itemJson.put("ProjectID", reminder.getProjectId());
			itemJson.put("Alarm", reminder.getAlarm());
			jsonArray.put(itemJson);
		} catch (Exception e) {

		}
		jsonText = null;
		jsonText = jsonArray.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen to MobclickAgent with the application context, paired with the
		// onPause call below.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
