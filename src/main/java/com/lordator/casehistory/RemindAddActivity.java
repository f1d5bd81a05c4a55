/*
 * Lets a user create a follow-up reminder or view and edit an existing one, then stores it locally
 * and uploads it or queues it for sync. onCreate opens the DAOs and calls initViews, which fills
 * the fields from intent extras, falling back to the current date and time. onClick sends taps to
 * the date or time dialogs, to the remind-time chooser (request code 100) or to saveRemind.
 * saveRemind checks the input, builds a Resident, writes it through FollowUpDao and appends it to
 * remindItems. buildUploadJson then turns remindItems into updateData, which AddSyncTask or
 * UpdateSyncTask posts when the network is up, or which goes to SyncDao otherwise.
 */
package com.lordator.casehistory;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.database.DatabaseHelper;
import com.lordator.xshmha.db.FollowUpDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.Resident;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.RemindTitleStore;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随访提醒页
 */

public class RemindAddActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Used only by onTouchEvent to hide the soft keyboard.
	 */
	private InputMethodManager manager;

	private static final int TYPE_ADD = 0;
	private static final int TYPE_EDIT = 1;
	private TextView remindingTv;
	private EditText titleEt;
	private TextView timeEt;
	private TextView dayEt;
	private TextView dateEt;
	private EditText contentsEt;
	private TextView titleTv;
	private TextView remindTitleTv;
	private TextView remindtimeTv;
	private TextView remindcontentsTv;
	private TextView remindtimeTitleTv;

	private Button backBtn;
	private Button doneBtn;
	private Button existingBtn;
	private RelativeLayout titleRl;
	private RelativeLayout timeRl;
	private RelativeLayout dayRl;
	private RelativeLayout contentsRl;
	private RelativeLayout jinriRl;

	/**
	 * JSON array text written by buildUploadJson; saveRemind reads it both as the posted Data
	 * field and as the data of the offline UserProfile, so buildUploadJson must run first.
	 */
	private String updateData;

	private DatabaseHelper mHelper;
	/**
	 * Form fields for the upload; saveRemind sets them just before it starts a task, and both
	 * tasks read this outer field rather than their own varargs.
	 */
	private List<BasicNameValuePair> params;

	private String createDate;
	private String createUser;
	/**
	 * Status extra from the launching intent, carried unchanged into an edited record.
	 */
	private String status2;
	private FollowUpDao remindDao;
	private SyncDao syncHelper;
	private String remindId;
	/**
	 * remindItems gains one entry on each successful save, and buildUploadJson serializes every
	 * entry in it.
	 */
	private Resident remindItem;
	private List<Resident> remindItems = new ArrayList<Resident>();
	/**
	 * List position from the "position" extra, or -1 when absent; the edit path passes it to
	 * updateById.
	 */
	private int position;
	private Intent intent;
	private AlarmManager manage;
	private String[] mItems;
	/**
	 * Filled from startCalendar each time a date or time dialog opens.
	 */
	private int pickYear;
	private int pickMonth;
	private int pickDay;
	private int pickHour;
	private int pickMinute;
	/**
	 * Set to the "id0" extra when an existing reminder is shown; it stays "" for a new one.
	 */
	private String existingId = "";
	private String title0 = "";
	private String contents0 = "";
	private String day0 = "";
	private String time0 = "";
	private String remindtime0 = "";
	private String remindcontents0 = "";
	private String reminding0;
	private String url;
	private Toast toast;
	private String time;
	/**
	 * Holds the id made by Util.generateUuid for a new reminder, which becomes both the local
	 * record id and the uploaded ID.
	 */
	private String uuid;
	private JSONObject js2;
	private JSONArray jsArray2;
	private String jsonStr2;
	/**
	 * Static, so the last saved remind-time text stays readable through the class after this
	 * activity finishes.
	 */
	static String lastRemindTime;

	/**
	 * time and day hold the visit time (HH:mm) and date (yyyy-MM-dd) set in initViews, while
	 * saveRemind reads the text views directly.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	private String day;

	/**
	 * 创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add);

		remindDao = new FollowUpDao(RemindAddActivity.this);
		syncHelper = new SyncDao(RemindAddActivity.this);

		// The AlarmManager is kept in manage.
		manage = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// startCalendar is set to now so both dialogs open on the current date and time.
		startCalendar.setTimeInMillis(System.currentTimeMillis());

		mItems = new String[] { getResources().getString(R.string.yes),
				getResources().getString(R.string.no) };

		mHelper = new DatabaseHelper(this);
		manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

		// initViews must run before setListeners, which dereferences the view fields that
		// initViews assigns.
		initViews();
		setListeners();
	}

	/**
	 * 接收提醒时间选择页返回的提醒时间
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the startActivityForResult call for the remind-time row; data
		// is assumed non-null whenever the result is RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String string = data.getExtras().getString("RemindAddTime");
			dayEt.setText(string);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		remindingTv = (TextView) findViewById(R.id.title_font);
		remindingTv.setText(R.string.suifangtixing);
		remindingTv.setVisibility(View.VISIBLE);

		backBtn = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable draw = getResources().getDrawable(R.drawable.back);
		draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		backBtn.setCompoundDrawables(draw, null, null, null);
		backBtn.setVisibility(View.VISIBLE);

		doneBtn = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		doneBtn.setVisibility(View.VISIBLE);
		doneBtn.setCompoundDrawables(null, null, null, null);
		doneBtn.setText(R.string.baocun);
		doneBtn.setTextColor(getResources().getColor(R.color.title_tv_color));

		existingBtn = (Button) findViewById(R.id.remind_add_btn_sumbit);

		titleRl = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl1);
		timeRl = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl2);
		dayRl = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl3);
		contentsRl = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl4);
		jinriRl = (RelativeLayout) findViewById(R.id.user_verification_remind_add_rl5);

		titleTv = (TextView) findViewById(R.id.user_verification_remind_add_tv1_info);
		remindTitleTv = (TextView) findViewById(R.id.user_verification_remind_add_tv2_info);
		remindtimeTitleTv = (TextView) findViewById(R.id.user_verification_remind_add_tv3_info);
		remindtimeTv = (TextView) findViewById(R.id.user_verification_remind_add_tv4_info);
		remindcontentsTv = (TextView) findViewById(R.id.user_verification_remind_add_tv5_info);

		titleEt = (EditText) findViewById(R.id.user_verification_remind_add_et1);
		timeEt = (TextView) findViewById(R.id.user_verification_remind_add_et2);
		dayEt = (TextView) findViewById(R.id.user_verification_remind_add_tv3);
		contentsEt = (EditText) findViewById(R.id.user_verification_remind_add_et4);
		dateEt = (TextView) findViewById(R.id.user_verification_remind_add_et5);

		// The "id0" extra is read twice, into idCer (which picks the mode) and into remindId (used
		// as the record id when editing).
		intent = getIntent();
		String idCer = intent.getStringExtra("id0");
		position = intent.getIntExtra("position", -1);

		remindId = intent.getStringExtra("id0");
		String title1 = intent.getStringExtra("title1");

		String day2 = intent.getStringExtra("day2");
		setDay(day2);

		String time3 = intent.getStringExtra("time3");
		setTime(time3);

		String ttime4 = intent.getStringExtra("ttime4");
		String item5 = intent.getStringExtra("item5");
		intent.getStringExtra("ctime6");
		createDate = intent.getStringExtra("Createdate");
		createUser = intent.getStringExtra("CreateUser");
		reminding0 = intent.getStringExtra("UpdateDate");
		status2 = intent.getStringExtra("Status");
		// Both values have the form yyyy-MM-dd HH:mm:ss, the input that formatDate and formatTime
		// parse.
		String currentTime = currentDateTime();
		String currentTime2 = currentDateTime();

		// Without a "day2" extra, the date field and the day property default to today's date.
		if (day2 == null) {
			try {
				dateEt.setText(formatDate(currentTime));
				setDay(formatDate(currentTime));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without a "time3" extra, the time field defaults to the current hour and minute, for
		// example 09:07.
		if (time3 == null) {
			try {
				timeEt.setText(formatTime(currentTime2));
				setTime(formatTime(currentTime2));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing or empty id means a new reminder: title and contents can be edited, the date
		// and time texts are disabled, and the remind-time text gets a placeholder.
		if (idCer == null || idCer.equals("")) {
			titleEt.setEnabled(true);
			timeEt.setEnabled(false);
			dayEt.setText("无");
			contentsEt.setEnabled(true);
			dateEt.setEnabled(false);
		} else {
			titleEt.setText(title1);
			try {
				timeEt.setText(time3);
				setTime(time3);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dayEt.setText(ttime4);
			contentsEt.setText(item5);

			try {
				dateEt.setText(day2);
				setDay(day2);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			titleEt.setEnabled(false);
			timeEt.setEnabled(false);
			dayEt.setEnabled(false);
			contentsEt.setEnabled(false);
			dateEt.setEnabled(false);
			existingId = idCer;
		}

	}

	/**
	 * 设置监听器set up listener
	 */
	private void setListeners() {
		backBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		existingBtn.setOnClickListener(this);
		titleRl.setOnClickListener(this);
		timeRl.setOnClickListener(this);
		dayRl.setOnClickListener(this);
		contentsRl.setOnClickListener(this);
		jinriRl.setOnClickListener(this);
		titleEt.setOnClickListener(this);
		timeEt.setOnClickListener(this);
		dayEt.setOnClickListener(this);
		contentsEt.setOnClickListener(this);
		dateEt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routes each tap by view id; an id with no case does nothing.
		switch (v.getId()) {
		case R.id.user_verification_remind_add_rl1:
			titleEt.setEnabled(true);
			break;
		// The time text and its row both open the time dialog, and a tap on the text itself
		// disables it.
		case R.id.user_verification_remind_add_et2:
		case R.id.user_verification_remind_add_rl2:
			showTimePicker();
			if (v.getId() == R.id.user_verification_remind_add_et2) {
				timeEt.setEnabled(false);
			}
			break;
		case R.id.user_verification_remind_add_et5:
		case R.id.user_verification_remind_add_rl5:
			if (v.getId() == R.id.user_verification_remind_add_et5) {
				dateEt.setEnabled(false);
			}
			showDatePicker();
			break;
		case R.id.user_verification_remind_add_rl3:
			// Opens RemindAddTimeActivity with the current remind-time text as the "tv3" extra,
			// and the choice comes back through onActivityResult under request code 100.
			Intent intent = new Intent(this, RemindAddTimeActivity.class);
			intent.putExtra("tv3", dayEt.getText().toString());
			startActivityForResult(intent, 100);
			break;
		case R.id.user_verification_remind_add_rl4:
			contentsEt.setEnabled(true);
			break;
		// The header save button enables title and contents again before saving; the submit button
		// saves without doing so.
		case R.id.remind_add_btn_xiugai:
		case R.id.home_case_history_three_btn_refresh:
			titleEt.setEnabled(true);
			contentsEt.setEnabled(true);
			saveRemind();
			break;

		case R.id.remind_add_btn_sumbit:
			saveRemind();
			break;
		// Back finishes the activity without saving and calls Util.activityExit.
		case R.id.home_case_history_three_btn_back:
			finish();
			Util.activityExit(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 当前日期|格式化日期|格式化时间/cur date&format date&format time
	 */
	private String currentDateTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string and keeps only the date part.
	 */
	private String formatDate(String str) throws ParseException, Exception {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = dateFormat1.parse(str);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat2.format(date);
	}

	/**
	 * Same parse, keeping HH:mm; a value whose time part is 09:07:45 gives 09:07.
	 */
	private String formatTime(String str) throws ParseException, Exception {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date date = dateFormat1.parse(str);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat("HH:mm");
		return dateFormat2.format(date);
	}

	/**
	 * 显示日期选择器date picker
	 */
	private void showDatePicker() {
		// Copies year, month and day from startCalendar, then opens a CustomDialog for dateEt in
		// mode 1, while showTimePicker uses timeEt and mode 2.
		pickYear = startCalendar.get(Calendar.YEAR);
		pickMonth = startCalendar.get(Calendar.MONTH);
		pickDay = startCalendar.get(Calendar.DAY_OF_MONTH);
		new CustomDialog(null, dateEt, "日期", this,
				1, null, null).show();
	}

	/**
	 * 显示时间选择器time picker
	 */
	private void showTimePicker() {
		pickHour = startCalendar.get(Calendar.HOUR_OF_DAY);
		pickMinute = startCalendar.get(Calendar.MINUTE);
		new CustomDialog(null, timeEt, "时间", this,
				2, null, null).show();
	}

	/**
	 * Adds a leading zero to one-character numbers, so 7 becomes "07" while 12 and -5 stay as they
	 * are.
	 */
	private String padTwoDigits(int year) {
		String str = year + "";
		if (str.length() == 1) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 触摸时隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("down");
			break;
		case MotionEvent.ACTION_UP:

			break;
		default:
			break;
		}
		// Any touch that reaches the activity hides the keyboard if a focused view has a window
		// token; the flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		if (getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 2);
			}
		}

		return super.onTouchEvent(event);
	}

	private String days;
	private String times;
	private String sids;

	/**
	 * 保存提醒
	 */
	private void saveRemind() {

		// In the edit path these preferences keep the remind-time text under the key remindId +
		// "ttime4".
		SharedPreferences sp = getSharedPreferences("ttime4", Context.MODE_PRIVATE);
		String title3 = titleEt.getText().toString().trim();
		String days = dateEt.getText().toString();
		String times = timeEt.getText().toString();
		String remindTime = dayEt.getText().toString().trim();
		String remindContents = contentsEt.getText().toString().trim();
		String remindDate4 = currentTime();

		// Date and time must be non-empty, and title and contents are checked together, so a
		// reminder with only a title (or only contents) passes.
		String string = (title3 + remindContents).trim();
		if (!days.equals("") && !times.equals("") && !string.equals("")) {
			// The date and time texts are joined as yyyy-MM-dd HH:mm, the formats that formatDate
			// and formatTime produce.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date d = null;
			try {
				d = sdf.parse(days + " " + times);
			} catch (Exception e1) {

			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			Calendar c1 = Calendar.getInstance();
			// A moment earlier than now shows a centered toast and saves nothing, while a moment
			// equal to now passes.
			if (c1.getTimeInMillis() > c.getTimeInMillis()) {
				toast = Toast.makeText(this, "时间过期", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// When editMode is false, this takes the new-record path: Datatype "A", a fresh
				// uuid and Status "1". When it is true, it takes the edit path: Datatype "E", the
				// existing remindId and the status passed in.
				if (!editMode) {
					// 新建状态
					uuid = Util.generateUuid();
					// The creation timestamp becomes the Alarm value of a new record.
					String remindDate5 = currentTime();

					// On upload, dataType becomes Datatype, id ID, createDate CreateDate,
					// updateDate UpdateDate, createUser CreateUser, subject Subject, visitDate
					// plus visitTime VisitTime, remindTime RemindTime, contents Contents,
					// projectId ProjectID, status Status and alarm Alarm. Keep both
					// branches and buildUploadJson in step.
					remindItem = new Resident();
					remindItem = new Resident();
					remindItem.setDataType("A");
					remindItem.setId(uuid);
					remindItem.setCreateDate(currentTime());
					remindItem.setUpdateDate(currentTime());
					remindItem.setCreateUser(loginUserId);
					remindItem.setSubject(title3);
					remindItem.setVisitDate(days);
					remindItem.setVisitTime(times);
					remindItem.setRemindTime(remindTime);
					remindItem.setContents(remindContents);
					remindItem.setProjectId(BaseActivity.projectId);
					remindItem.setStatus("1");
					remindItem.setAlarm(remindDate5);
					// The record is written locally first, then appended so buildUploadJson can
					// include it.
					remindDao.insert(remindItem);
					remindItems.add(remindItem);

				} else {
					// 编辑已存在的状态
					String idNo = getIntent().getStringExtra("requestCodeFollowUp2");
					// The map mirrors the Resident fields under its own keys (day2, time3, Alarms,
					// types, remindId), so a new field has to be added to the map as well as to
					// the Resident.
					Map<String, String> map = new HashMap<String, String>();
					map.put("Subject", title3);
					map.put("day2", days);
					map.put("time3", times);
					map.put("RemindTime", remindTime);
					map.put("Contents", remindContents);
					map.put("projectID", BaseActivity.projectId);
					map.put("Alarms", idNo);
					map.put("types", "E");
					map.put("Createdate", createDate);
					map.put("UpdateDate", currentTime());
					map.put("CreateUser", createUser);
					map.put("remindId", remindId);
					map.put("Status", status2);

					remindItem = new Resident();
					remindItem.setDataType("E");
					remindItem.setId(remindId);
					remindItem.setCreateDate(createDate);
					remindItem.setUpdateDate(currentTime());
					remindItem.setCreateUser(createUser);
					remindItem.setSubject(title3);
					remindItem.setVisitDate(days);
					remindItem.setVisitTime(times);
					remindItem.setRemindTime(remindTime);
					remindItem.setContents(remindContents);
					remindItem.setProjectId(BaseActivity.projectId);
					remindItem.setStatus(status2);
					remindItem.setAlarm(idNo);
					remindItems.add(remindItem);

					int position = this.position;
					remindDao.updateById(position, map);

					// commit writes the preference synchronously.
					sp.edit().putString(remindId + "ttime4", remindTime)
							.commit();
				}
				Log.e("1111111", title3 + "");
				Log.e("2222222", days + "");
				Log.e("3333333", times + "");
				Log.e("4444444", remindTime + "");
				Log.e("5555555", remindContents + "");
				Log.e("6666666", remindDate4 + "");

				// 保存标题
				SharedPreferences sp0 = getApplicationContext()
						.getSharedPreferences("Remind_TitleNameUtil",
								Context.MODE_PRIVATE);
				RemindTitleStore.title = titleEt.getText()
						.toString();
				if (editMode) {
					sp0.edit()
							.putString(remindId + "titlename",
									RemindTitleStore.title)
							.commit();
				}
				RemindAddActivity.lastRemindTime = remindTime;
				// Returns RESULT_OK together with the intent that started this activity.
				setResult(RESULT_OK, intent);

				// The network check decides between posting now and storing the JSON through
				// SyncDao.
				boolean netstate = HttpUtil.checkNetwork(this);

				if (!editMode) {
					// 创建上传Json数据
					buildUploadJson();
					if (netstate) {
						// 配置上传服务器接口参数
						String parameter = updateData;

						params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("Data", parameter));

						// The URL carries the device code and the token as query parameters.
						url = websiteUrl + "VisitRemind/Syn/?device="
								+ platformCode + "&token=" + appKey;

						// 日志
						Log.e("随访提醒上传服务器接口地址", websiteUrl + "VisitRemind/Syn/");

						// The task shows a loading dialog, posts in the background, then toasts
						// the server's "msg" and finishes.
						AddSyncTask mAS = new AddSyncTask();
						mAS.execute(url);
					} else {

						// Offline, the JSON is wrapped in a UserProfile of type "2", whose examine
						// id is the ID of element 0, which is the record just saved while the list
						// holds one item.
						UserProfile userProfile = new UserProfile();
						userProfile.setType("2");
						userProfile.setData(updateData);
						userProfile.setUpdateTime(BaseActivity.currentTime());
						userProfile.setDataType("A");
						userProfile.setProjectId(BaseActivity.projectId);

						try {
							JSONArray jsonArray = new JSONArray(updateData);

							JSONObject jsonObject0 = jsonArray.getJSONObject(0);

							userProfile.setExamineId(jsonObject0
									.getString("ID"));
							syncHelper.save(userProfile);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				} else {

					// The JSON is rebuilt from remindItems, which now ends with the "E" record.
					buildUploadJson();
					if (netstate) {

						// 配置上传服务器接口参数
						String parameter1 = updateData;
						params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("Data", parameter1));
						String adurl = websiteUrl + "VisitRemind/Syn/?device="
								+ platformCode + "&token=" + appKey;

						// 日志
						Log.e("更改的随访提醒", websiteUrl + "VisitRemind/Syn/");

						// Same post as the add path, but with the UPPUSH loading text.
						UpdateSyncTask mAS = new UpdateSyncTask();
						mAS.execute(adurl);
					} else {
						UserProfile userProfile = new UserProfile();
						userProfile.setType("2");
						userProfile.setData(updateData);
						userProfile.setUpdateTime(BaseActivity.currentTime());
						userProfile.setDataType("A");
						userProfile.setProjectId(BaseActivity.projectId);
						try {
							JSONArray jsonArray = new JSONArray(updateData);

							JSONObject jsonObject0 = jsonArray.getJSONObject(0);
							userProfile.setExamineId(jsonObject0
									.getString("ID"));
							syncHelper.save(userProfile);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
				// The activity finishes right after saving whatever the network state; the tasks
				// call finish again when they complete.
				finish();
			}
		} else {
			toast = Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 上传新建的提醒
	 */
	private class AddSyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return sendData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(RemindAddActivity.this,
					R.string.PUSH);
			super.onPreExecute();
		}

		/**
		 * params[0] is the URL given to execute, and the form fields come from the outer params
		 * field.
		 */
		protected String sendData(String... params) {
			// Sets the shared BaseActivity.errorToastEnabled flag on the background thread before posting.
			BaseActivity.errorToastEnabled = true;
			return HttpUtil.httpPost(params[0], RemindAddActivity.this.params,
					RemindAddActivity.this);
		}

		/**
		 * A null or non-JSON result, or one without "msg", is caught and only printed; the dialog
		 * is still dismissed and the activity still finishes.
		 */
		protected void showResult(String result) {
			Util.dismissDialogIfShowing(RemindAddActivity.this);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				String status = jsonObject.getString("msg");
				toast = Toast.makeText(RemindAddActivity.this, status,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			finish();
			super.onPostExecute(result);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called in pairs.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {

		// Both DAOs are closed before super.onDestroy.
		remindDao.closeDatabase();
		syncHelper.close();

		super.onDestroy();
	}

	/**
	 * 上传修改后的提醒
	 */
	private class UpdateSyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			return sendData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(RemindAddActivity.this,
					R.string.UPPUSH);
			super.onPreExecute();
		}

		/**
		 * As in AddSyncTask, it posts the outer params field to the URL in params[0].
		 */
		protected String sendData(String... params) {
			BaseActivity.errorToastEnabled = true;

			return HttpUtil.httpPost(params[0], RemindAddActivity.this.params,
					RemindAddActivity.this);
		}

		protected void showResult(String result) {
			Util.dismissDialogIfShowing(RemindAddActivity.this);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				String status = jsonObject.getString("msg");
				toast = Toast.makeText(RemindAddActivity.this, status,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			finish();
			super.onPostExecute(result);
		}
	}

	private JSONObject ja;

	/**
	 * 将提醒列表组装成上传用的Json数组
	 */
	private void buildUploadJson() {

		// A fresh array on each call means updateData reflects only what remindItems holds now.
		jsArray2 = null;
		ja = null;
		jsArray2 = new JSONArray();
		ja = new JSONObject();
		js2 = new JSONObject();

		for (int i = 0; i < remindItems.size(); i++) {
			try {
				js2.put("Datatype", remindItems.get(i).getDataType());
				js2.put("ID", remindItems.get(i).getId());
				js2.put("CreateDate", remindItems.get(i).getCreateDate());
				js2.put("UpdateDate", remindItems.get(i).getUpdateDate());
				js2.put("CreateUser", remindItems.get(i).getCreateUser());
				js2.put("Subject", remindItems.get(i).getSubject());
				// VisitTime joins date and time with a space, so 14:30 on a given day is sent as
				// that day's date followed by " 14:30".
				js2.put("VisitTime", remindItems.get(i).getVisitDate() + " "
						+ remindItems.get(i).getVisitTime());
				js2.put("RemindTime", remindItems.get(i).getRemindTime());
				js2.put("Contents", remindItems.get(i).getContents());
				js2.put("ProjectID", remindItems.get(i).getProjectId());
				js2.put("Status", remindItems.get(i).getStatus());

				js2.put("Alarm", remindItems.get(i).getAlarm());
				js2.put("Status", remindItems.get(i).getStatus());
				jsArray2.put(js2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		updateData = null;
		// The array is stored in compact form, the exact text posted as Data or stored offline.
		updateData = jsArray2.toString();

	}
}
