/*
 * Runs the screen for adding or editing one medication reminder. onCreate copies any existing
 * reminder values from the launching Intent, and initViews shows them, using the current date and
 * time where none were passed. Row taps open date and time dialogs or other activities, whose
 * answers come back through onActivityResult into the form fields. saveRemind checks the form,
 * then either inserts a new RemindItem or updates an existing one through RemindDao.
 * buildSyncPayload turns the list into JSON in syncPayload. An AsyncTask then posts it to the
 * server, or, with no network, the payload is queued in SyncDao.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.db.RemindDao;
import com.lordator.xshmha.db.SyncDao;
import com.lordator.xshmha.model.RemindItem;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.SelectedMedicine;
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

public class RemindYaoAddActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnBack, btnSave;
	private TextView tvTitle,tvRepeat;

	/**
	 * Set once in initViews; nothing in saveRemind reads it, since the insert-or-update choice
	 * there depends on the inherited firstRun flag.
	 */
	private boolean isEditMode;
	private int editIndex;
	/**
	 * Form values and the original record's identity fields. In edit mode remindId, createDate and
	 * createUser are copied unchanged into the update so the stored record keeps them.
	 */
	private String remindId, medicineName2, remindTime, beginDate,
			medTime, createDate, updateDate, createUser,  nowTimeStamp, nowDateStamp;
	/**
	 * Inside saveRemind a local SharedPreferences variable is also named repeat and hides this
	 * field, so that method reads the chosen repeat only through getRepeat().
	 */
	private String repeat , contents;
	/**
	 * List position of the record being edited, passed to RemindDao.updateById; it is -1 when the
	 * Intent has no "position" extra.
	 */
	private int position;
	private RelativeLayout rowMedicine, rowTime, rowRepeat,
			rowSpare, rowDate, rowRemindTime;
	private TextView tvMedicine, tvTime, tvDate, tvRemindTime;
	private EditText etContents;
	private Button btnSubmit;
	private Toast toast;
	private JSONArray itemsJson;
	private JSONObject rootJson;
	private JSONObject itemJson;
	/**
	 * Filled by saveRemind just before a task starts; doInBackground reads this field, not a
	 * parameter, so it must be set before execute() is called.
	 */
	private List<BasicNameValuePair> postParams;
	/**
	 * JSON array text built by buildSyncPayload; both the upload and the offline queue take it
	 * from here.
	 */
	private String syncPayload;
	

	/**
	 * These accessor pairs hold the values that saveRemind checks. initViews and onActivityResult
	 * fill them, and saveRemind reads date, time and contents back from the views first.
	 */
	public String getRemindTime() {
		return remindTime;
	}

	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getMedicineName() {
		return medicineName2;
	}

	public void setMedicineName(String medicineName2) {
		this.medicineName2 = medicineName2;
	}

	public String getMedTime() {
		return medTime;
	}

	public void setMedTime(String medTime) {
		this.medTime = medTime;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEditMode = false;
		setContentView(R.layout.remind_yao_add);

		// Seeds the inherited alarmCalendar with now, so the date and time pickers start from the
		// current moment.
		alarmCalendar.setTimeInMillis(System.currentTimeMillis());
		Intent intent = getIntent();
		medicineName2 = intent.getStringExtra("medicine");
		remindId = intent.getStringExtra("id");
		medTime = intent.getStringExtra("MedTime");
		beginDate = intent.getStringExtra("BeginDate");
		remindTime = intent.getStringExtra("remindTime");
		createDate = intent.getStringExtra("Createdate");
		updateDate = intent.getStringExtra("UpdateDate");
		createUser = intent.getStringExtra("CreateUser");
		// -1 when absent. It is only used by the edit branch of saveRemind.
		position = intent.getIntExtra("position", -1);
		status3=intent.getStringExtra("Status");
		repeat = intent.getStringExtra("Repeat");
		contents = intent.getStringExtra("Contents");
		// Both stamps use the yyyy-MM-dd HH:mm:ss pattern, which is the input format that
		// extractTime and extractDate expect.
		nowTimeStamp = currentTimestamp();
		nowDateStamp= currentTimestamp();
		
		
		
		initViews();
		bindListeners();
	}

	/**
	 * Request codes tell onActivityResult which answer came back: 1 for medicine, 2 for repeat,
	 * and the literal 100 for the remind time.
	 */
	private final int medicineRequestCode = 1;
	private final int repeatRequestCode = 2;
	private RemindDao remindDao;
	private SyncDao syncDao;
	private Intent resultIntent;
	private String status3;

	/**
	 * Every item saved by this activity instance is added here, and buildSyncPayload turns the
	 * whole list into JSON.
	 */
	private List<RemindItem> remindItems = new ArrayList<RemindItem>();
	private RemindItem remindItem;
	private String alarmCode;

	private void initViews() {
		syncDao = new SyncDao(this);
		remindDao = new RemindDao(this);
		tvTitle = (TextView) findViewById(R.id.title_font);
		tvTitle.setText(R.string.yongyaotixing);
		tvTitle.setVisibility(View.VISIBLE);

		btnBack = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		btnBack.setCompoundDrawables(backDrawable, null, null, null);
		btnBack.setVisibility(Button.VISIBLE);

		// The title bar's refresh button is reused as the save button, so its icon is removed and
		// a text label is set instead.
		btnSave = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		btnSave.setVisibility(Button.VISIBLE);
		btnSave.setCompoundDrawables(null, null, null, null);
		btnSave.setText(R.string.baocun);
		btnSave.setTextColor(getResources().getColor(R.color.title_tv_color));
		
		   btnSubmit = (Button) findViewById(R.id.user_verification_remind_yao_add_btn_sumbit);
		   rowMedicine = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl1);
			rowTime = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl2);
			rowRepeat = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl3);
			rowSpare = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl4);
			rowDate = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl8);
			rowRemindTime = (RelativeLayout) findViewById(R.id.user_verification_remind_yao_add_rl9);

			tvMedicine = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv1_info);
			tvTime = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv2_info);
			tvRepeat = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv3_info);
			tvDate = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv8_info);
			tvRemindTime = (TextView) findViewById(R.id.user_verification_remind_yao_add_tv9_info);
			etContents = (EditText) findViewById(R.id.user_verification_remind_yao_add_et4);

			// With no medicine passed in, medicineName2 stays null and saveRemind stops with a
			// toast until one is picked on rl1.
			if (medicineName2 != null) {
				tvMedicine.setText(medicineName2);

			} else {
				tvMedicine.setText("");

			}
			if (medTime != null) {
				try {
					// The catch for ParseException names android.net.ParseException; a
					// java.text.ParseException from SimpleDateFormat.parse is caught by the
					// general Exception clause.
					tvTime.setText((medTime) );
					setMedTime(medTime);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// No time was passed, so the current clock time is used, e.g. 14:05:09 becomes
					// "14:05".
					tvTime.setText(extractTime(nowTimeStamp));
					setMedTime(extractTime(nowTimeStamp));

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (beginDate != null) {
				try {
					tvDate.setText((beginDate));
					setBeginDate(beginDate);

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// No date was passed, so today's yyyy-MM-dd part of the timestamp is used.
					tvDate.setText(extractDate(nowDateStamp));
					setBeginDate(extractDate(nowDateStamp));

				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (remindTime != null) {
				tvRemindTime.setText((remindTime));
				setRemindTime(remindTime);

			} else {
				// "无" is both shown and stored, so the empty check on the remind time in
				// saveRemind passes without a user choice.
				tvRemindTime.setText("无"); 
				setRemindTime("无");
			}

			if (repeat != null) {
				tvRepeat.setText(repeat);
				setRepeat(repeat);

				
			} else {
				// The same placeholder is used for the repeat value, which lets the repeat check
				// in saveRemind pass.
				tvRepeat.setText("无"); 
				setRepeat("无");
			}
			if (contents != null) {
				etContents.setText(contents);
				setContents(contents);

			} else {
				etContents.setText("");
				setContents("");
			}
			if (editIndex != -1) {
				isEditMode = true;
			}
	}

	/**
	 * Every clickable row and both title buttons share this activity's onClick, which switches on
	 * the view id.
	 */
	private void bindListeners() {
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		rowMedicine.setOnClickListener(this);
		rowTime.setOnClickListener(this);
		rowRepeat.setOnClickListener(this);
		rowDate.setOnClickListener(this);
		rowRemindTime.setOnClickListener(this);
	}

	private String currentTimestamp() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();
		String strCurTime = sdf.format(curDate);
		return strCurTime;
	}

	/**
	 * Parses the full timestamp and formats only hour and minute; input in any other pattern
	 * throws from parse.
	 */
	private String extractTime(String timeStamp) throws ParseException,
			Exception {
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = f1.parse(timeStamp);
		SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
		String time = f2.format(date1);
		return time;
	}
	/**
	 * Same parse as extractTime, but keeps only the calendar date part.
	 */
	private String extractDate(String dateStamp) throws ParseException,
	Exception {
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = f1.parse(dateStamp);
		SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd");
		String date = f2.format(date1);
		return date;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_verification_remind_yao_add_rl1:
			// Passes the current medicine text as "yao"; the choice comes back under "add" with
			// request code 1.
			Intent intent1 = new Intent(this, Select_Yao_Activity.class);
			intent1.putExtra("yao", tvMedicine.getText());
			startActivityForResult(intent1, medicineRequestCode);
			break;
		case R.id.user_verification_remind_yao_add_rl2:
			showTimePicker();
			Log.i("提醒时间", "提醒时间");
			break;
		case R.id.user_verification_remind_yao_add_rl3:
			// Passes the current repeat text as "chongfu"; the answer comes back under "time".
			Intent intent2 = new Intent(this, Select_Time_Activity.class);
			intent2.putExtra("chongfu", tvRepeat.getText());
			startActivityForResult(intent2, repeatRequestCode);
			break;
		
			
		case R.id.user_verification_remind_yao_add_rl8:
			showDatePicker();
			break;
		case R.id.user_verification_remind_yao_add_rl9:
			// The current remind-time text goes out as "tv3", and the answer comes back as
			// "RemindAddTime" under code 100.
			Intent remindIntent = new Intent(this,RemindAddTimeActivity.class);
			remindIntent.putExtra("tv3", tvRemindTime.getText().toString());
			startActivityForResult(remindIntent, 100);
			break;
			case R.id.home_case_history_three_btn_back:
				finish();
				Util.activityExit(this);
				break;
			case R.id.home_case_history_three_btn_refresh:
				saveRemind();
			break;
		default:
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored, so the form keeps its previous value. data is
		// only read on RESULT_OK.
		if (resultCode == RESULT_OK) {
			if (requestCode == medicineRequestCode) {
				medicineName2 = data.getStringExtra("add");
				tvMedicine.setText(medicineName2);
				// SelectedMedicine.medicineName is static, so the choice stays visible outside this
				// activity.
				SelectedMedicine.medicineName = medicineName2;

			} else if (requestCode == repeatRequestCode) {
				repeat = data.getStringExtra("time");
				tvRepeat.setText(repeat);
				setRepeat(repeat);
			}else if(requestCode==100){
				String str=data.getExtras().getString("RemindAddTime");
				tvRemindTime.setText(str);
				setRemindTime(str);
			}
		}
	}

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	private void showDatePicker() {
		// CustomDialog gets tvDate itself, and saveRemind later reads the date back from tvDate's
		// text rather than from these fields.
		year = alarmCalendar.get(Calendar.YEAR);
		month = alarmCalendar.get(Calendar.MONTH);
		day = alarmCalendar.get(Calendar.DAY_OF_MONTH);
		CustomDialog dialog = new CustomDialog(null, tvDate, "日期", this, 1,
				null, null);
		dialog.show();
	}

	private void showTimePicker() {
		// Same pattern as the date picker: the chosen time reaches the record through tvTime's
		// text.
		hour = alarmCalendar.get(Calendar.HOUR_OF_DAY);
		minute = alarmCalendar.get(Calendar.MINUTE);
		CustomDialog dialog = new CustomDialog(null, tvTime, "时间", this, 2,
				null, null);
		dialog.show();
	}

	/**
	 * Adds a leading zero to single-character values: 7 gives "07", 12 stays "12". Concatenating
	 * the int 0 with the string gives "0"+"7".
	 */
	private String padTwoDigits(int value) {
		String string = value + "";
		if (string.length() == 1) {
			return 0 + string;
		}
		return string;
	}

	private String newId;

	private void saveRemind() {
		
		// Used only in the edit branch, which stores the repeat and remind-time text under keys
		// prefixed with remindId.
		SharedPreferences repeat = getSharedPreferences("repeatstriString", MODE_PRIVATE);
		// 提醒时间
		String tv3 = tvRemindTime.getText().toString().trim();
		contents= etContents.getText().toString();
		// Re-reads date and time from the views so that values picked in the dialogs replace the
		// ones set in initViews.
		setBeginDate(tvDate.getText().toString());
		setMedTime(tvTime.getText().toString());
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"Remind_MedicineUtil", MODE_PRIVATE);
		SelectedMedicine.medicineName = tvMedicine.getText().toString();
		String tv2 = tvRepeat.getText().toString().trim();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date strDate;
		strDate = null;
		// The checks run in order: medicine, time, date, not in the past, then repeat. The first
		// failure shows a centered toast and stops without saving.
		if ((getMedicineName() == null) || getMedicineName().equals("")) {
			toast = Toast.makeText(this, "请选择药物！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if ((getMedTime() == null) || getMedTime().equals("")) {
			toast = Toast.makeText(this, "请选择提醒时间！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if ((getBeginDate() == null) || getBeginDate().equals("")) {
			toast = Toast.makeText(this, "请选择提醒日期！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		try {
			// Joins date and time into the yyyy-MM-dd HH:mm pattern, e.g. date + " 08:30".
			strDate = simpleDateFormat.parse(getBeginDate() + " "
					+ getMedTime());
		} catch (Exception e) {

		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(strDate);
		Calendar now = Calendar.getInstance();

		final long t = now.getTimeInMillis();
		final long setTime = calendar.getTimeInMillis();
		// Seconds are dropped, so the current minute counts as past: at 08:30:20 a chosen 08:30
		// parses to 08:30:00, which is earlier than now, and the save is rejected.
		if (t > setTime) {
			toast = Toast.makeText(this, "时间过期", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if ((getRepeat() == null) || getRepeat().equals("")) {
			toast = Toast.makeText(this, "请选择重复！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		String str2 = getMedicineName();
		Log.e("替换后的药物信息", str2);
		// When firstRun is false a new record is built with datatype "A", a fresh UUID, status
		// "1", and create, update and alarm times all taken from currentTime(). Otherwise the
		// existing record is rewritten as "E".
		if (!firstRun) {
			// 具体item
			newId = Util.generateUuid();
			String alarmTime = currentTime();

			// 组装item
			remindItem = new RemindItem();
			remindItem.setDataType("A");
			remindItem.setId(newId);
			remindItem.setCreateDate(currentTime());
			remindItem.setUpdateDate(currentTime());
			remindItem.setCreateUser(loginUserId);
			remindItem.setBeginDate(getBeginDate());
			remindItem.setMedTime(getMedTime());
			remindItem.setRemindTime(getRemindTime());
			remindItem.setDrug(str2);
			remindItem.setRepeatTime(getRepeat());
			remindItem.setContents(contents);
			remindItem.setStatus("1");
			remindItem.setProjectId(projectId);
			remindItem.setAlarm(alarmTime);
			// 保存至数据库
			remindDao.insert(remindItem);
			// 保存至内存
			remindItems.add(remindItem);
		} else {
			// In edit mode the Alarm value comes from the Intent's "requestCode" extra rather than
			// from the clock.
			String str = getIntent().getStringExtra("requestCode");

			alarmCode = str;
			// 放入map
			Map<String, String> values = new HashMap<String, String>();
			// These map keys go to RemindDao.updateById. Some differ from the JSON keys in
			// buildSyncPayload, e.g. remindYaoID here against ID there.
			values.put("Datatype", "E");
			values.put("remindYaoID", remindId);
			values.put("Createdate", createDate);
			values.put("UpdateDate", currentTime());
			values.put("CreateUser", createUser);
			values.put("BeginDate", getBeginDate());
			values.put("MedTime", getMedTime());
			values.put("RemindTime", getRemindTime());
			values.put("Drug", str2);
			values.put("RepeatTime", getRepeat());
			values.put("Contents", contents);
			values.put("Status", status3);
			values.put("ProjectID", projectId);
			values.put("Alarm", alarmCode);

			// 组装remindItem
			remindItem = new RemindItem();
			remindItem.setDataType("E");
			remindItem.setId(remindId);
			remindItem.setCreateDate(createDate);
			remindItem.setUpdateDate(currentTime());
			remindItem.setCreateUser(createUser);
			remindItem.setBeginDate(getBeginDate());
			remindItem.setMedTime(getMedTime());
			remindItem.setRemindTime(getRemindTime());
			remindItem.setDrug(str2);
			remindItem.setRepeatTime(getRepeat());
			remindItem.setContents(contents);
			remindItem.setStatus(status3);
			remindItem.setProjectId(projectId);
			remindItem.setAlarm(alarmCode);
			// 保存
			remindItems.add(remindItem);

			// 更新
			remindDao.updateById(position, values);

			// tv2 and tv3 are the trimmed repeat and remind-time texts, saved under remindId plus
			// a suffix so each reminder has its own entries.
			repeat.edit().putString(remindId+"repeatstriString", tv2).commit();
			repeat.edit().putString(remindId+"repeatstriString2", tv3).commit();
			mSharedPreferences.edit()
					.putString(remindId+"MedicineUtil", SelectedMedicine.medicineName)
					.commit();
		}
		// RESULT_OK is reported to the caller before any upload starts, so the caller learns
		// nothing about whether the server accepted the data.
		setResult(RESULT_OK, resultIntent);

		if (!firstRun) {
			buildSyncPayload();
			// The online path posts the JSON as the "Data" form field; the offline path stores the
			// same payload as a type "3" UserProfile for later sync.
			if (HttpUtil.checkNetwork(RemindYaoAddActivity.this)) {
				postParams = new ArrayList<BasicNameValuePair>();
				postParams.add(new BasicNameValuePair("Data", syncPayload));
				String url = new StringBuilder(String.valueOf(websiteUrl)).append(
						"MedRemind/Syn/?device=").append(platformCode).append(
						"&token=").append(appKey).toString();
				// 日志中不输出token
				Log.e("随访提醒上传服务器接口地址", url.substring(0, url.indexOf("&token=")));
				new PushRemindTask().execute(url);

			} else {
				UserProfile object = new UserProfile();
				object.setType("3");
				object.setData(syncPayload);
				object.setUpdateTime(currentTime());
				object.setDataType("A");
				object.setProjectId(projectId);

				try {
					// The queued entry takes its ExamineId from the ID of the first array element.
					// If the payload cannot be read back as JSON, nothing is queued.
					object.setExamineId(new JSONArray(syncPayload)
							.getJSONObject(0).getString("ID"));
					syncDao.save(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		// Same flow as the branch above, but it starts UpdateRemindTask, which shows a different
		// loading message.
		if (firstRun) {
			buildSyncPayload();
			if (HttpUtil.checkNetwork(RemindYaoAddActivity.this)) {
				postParams = new ArrayList<BasicNameValuePair>();
				postParams.add(new BasicNameValuePair("Data", syncPayload));
				String url = new StringBuilder(String.valueOf(websiteUrl)).append(
						"MedRemind/Syn/?device=").append(platformCode).append(
						"&token=").append(appKey).toString();
				// 日志中不输出token
				Log.e("用药提醒更新服务器接口地址", url.substring(0, url.indexOf("&token=")));
				new UpdateRemindTask().execute(url);
			} else {
				UserProfile object = new UserProfile();
				object.setType("3");
				object.setData(syncPayload);
				object.setUpdateTime(currentTime());
				object.setDataType("A");
				object.setProjectId(projectId);

				try {
					object.setExamineId(new JSONArray(syncPayload)
							.getJSONObject(0).getString("ID"));
					syncDao.save(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The activity finishes here while the task keeps running; its onPostExecute still
		// dismisses the dialog and shows the server's message.
		finish();
	}
	/**
	 * Copies each RemindItem's fields into a JSON object under the server's key names and appends
	 * it to an array. A JSONException on any field skips appending that item.
	 */
	private void buildSyncPayload() {
		itemsJson = null;
		rootJson = null;
		itemsJson = new JSONArray();
		rootJson = new JSONObject();
		itemJson = new JSONObject();
		for (int i = 0; i < remindItems.size(); i++) {
			try {
				itemJson.put("Datatype", remindItems.get(i).getDataType());
				itemJson.put("ID", remindItems.get(i).getId());
				itemJson.put("CreateDate", remindItems.get(i).getCreateDate());
				itemJson.put("UpdateDate", remindItems.get(i).getUpdateDate());
				itemJson.put("CreateUser", remindItems.get(i).getCreateUser());
				itemJson.put("BeginDate", remindItems.get(i).getBeginDate());
				itemJson.put("MedTime", remindItems.get(i).getMedTime());
				itemJson.put("RemindTime", remindItems.get(i).getRemindTime());
				itemJson.put("Drug", remindItems.get(i).getDrug());
				itemJson.put("RepeatTime", remindItems.get(i).getRepeatTime());
				itemJson.put("Contents", remindItems.get(i).getContents());
				itemJson.put("Status", remindItems.get(i).getStatus());
				itemJson.put("ProjectID", remindItems.get(i).getProjectId());
				itemJson.put("Alarm", remindItems.get(i).getAlarm());

				itemsJson.put(itemJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		syncPayload = null;
		syncPayload = itemsJson.toString();
	}
	/**
	 * Posts the payload for a newly added reminder, with a loading dialog shown from start to
	 * finish.
	 */
	private class PushRemindTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(RemindYaoAddActivity.this,
					R.string.PUSH);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response;
			// Sets the inherited errorToastEnabled flag before the request is made.
			errorToastEnabled = true;
			// post data to server
			response = HttpUtil.httpPost(params[0], postParams,
					RemindYaoAddActivity.this);
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			// The dialog is dismissed first, so it closes even when the response is unusable. A
			// non-JSON or null response, or one missing "msg", shows nothing and only prints a
			// stack trace.
			Util.dismissDialogIfShowing(RemindYaoAddActivity.this);
			try {
				JSONObject jsonObject = new JSONObject(response);
				toast = Toast
						.makeText(RemindYaoAddActivity.this, jsonObject.getString("msg"),Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			super.onPostExecute(response);
		}
	}
	/**
	 * Same request and handling as PushRemindTask; the only difference is the UPPUSH loading text.
	 */
	private class UpdateRemindTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			Util.showLoadingDialog(RemindYaoAddActivity.this,
					R.string.UPPUSH);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response;
			// Sets the same inherited flag as PushRemindTask before posting.
			errorToastEnabled = true;
			// post data to server
			response = HttpUtil.httpPost(params[0],postParams, RemindYaoAddActivity.this);
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			// Closes the loading dialog and shows the "msg" field of the server's reply; any
			// response that can't be parsed is swallowed.
			Util.dismissDialogIfShowing(RemindYaoAddActivity.this);
			try {
				JSONObject jsonObject = new JSONObject(response);
				toast = Toast
						.makeText(RemindYaoAddActivity.this,jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
				} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			super.onPostExecute(response);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Together with onPause, this reports the screen's visible span to the analytics library.
		MobclickAgent.onResume(getApplicationContext());

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());

	}

}
