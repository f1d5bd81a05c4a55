/*
 * Shows a registration screen where the user enters personal details, picks a birthday and a
 * province and city, chooses a sex and accepts the service agreement before the form is posted to
 * the server. onCreate registers a broadcast receiver for city data, binds the views, then wires
 * the click and touch listeners. A single onClick switch handles the buttons and fields. Loading
 * cities and submitting the form run on background threads through runnables built with this
 * activity. Sex, agreement state and the picked province and city are kept in fields between
 * calls.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.model.Drug;
import com.lordator.xshmha.model.Order;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnClickListener itself, so one switch on the view id handles every view that
 * setClickListeners registers with this.
 */
public class RegisterSetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Id matched in onCreateDialog; a request for any other id yields null.
	 */
	private static final int DATE_DIALOG_ID = 7030001;
	private TextView titleText;
	private Button backButton;
	private Button refreshButton;
	private Button submitButton;
	private Button maleButton;
	private Button femaleButton;
	private ImageButton agreeCheckButton;
	private TextView agreementText;
	private RelativeLayout nameRow;
	private LinearLayout nicknameRow;
	private LinearLayout birthdayRow;
	private LinearLayout phoneRow;
	private LinearLayout mobileRow;
	private LinearLayout postRow;
	private LinearLayout emailRow;
	private LinearLayout cityRow;
	private LinearLayout addressRow;
	EditText nameEdit;
	EditText nicknameEdit;
	EditText birthdayEdit;
	EditText phoneEdit;
	EditText mobileEdit;
	EditText postcodeEdit;
	EditText emailEdit;
	private EditText cityEdit;
	EditText addressEdit;

	/**
	 * Paired with femaleSelected: selecting one sex button clears the other, and both are false
	 * when no sex is chosen.
	 */
	private Boolean maleSelected = false;
	private Boolean femaleSelected = false;
	/**
	 * Starts true to match the checked image set in initViews; submit is refused while this is
	 * false.
	 */
	private boolean agreeChecked = true;
	private String realName = "";
	private String nickname = "";
	private String birthday2 = "";
	private String phone = "";
	private String mobile = "";
	private String postcode = "";
	private String email = "";
	/**
	 * Filled from the picker result in onActivityResult; stays null until a pick succeeds.
	 */
	String selectedProvince;
	String selectedCity;
	private String address4 = "";
	/**
	 * Holds "男", "女" or empty while the form is edited; submit rewrites it to "true", "false" or
	 * empty before sending.
	 */
	private String sex = "";

	Toast toast;
	int rangeStart, rangeEnd;
	private DatePickerDialog datePickerDialog;
	private Calendar calendar;
	int selectedIndex3;
	List<String> cityNames;
	List<Order> provinceList;
	Order province4;
	List<Drug> cityList;
	Drug city3;
	String cityUrl = null;
	String submitUrl = null;
	// 请求服务器
	List<BasicNameValuePair> requestParams;
	/**
	 * Built with this activity; started on a new thread each time the city field is tapped while
	 * online.
	 */
	Runnable cityRunnable = new CityListLoadTask(this);

	/**
	 * Registered in onCreate for the register_two_city action.
	 */
	BroadcastReceiver receiver = new RegisterCityReceiver(this);

	/**
	 * Receives the date chosen in the picker that onCreateDialog builds.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthDatePickedListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_password);
		registerCityReceiver();
		// initViews must run before setClickListeners, because the listeners are attached to the
		// view fields it fills.
		initViews();
		setClickListeners();
	}

	private void registerCityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_two_city");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 当选择地址返回后地址输入框显示选择的地址
		if (1 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			// Runs only when request code 1 and RESULT_OK both match, so a cancelled pick leaves
			// the field and the stored selections unchanged. For extras A and B the field shows "A
			// B"; a missing extra shows as null.
			selectedProvince = data
					.getStringExtra("SELECTED_LEFT");
			selectedCity = data
					.getStringExtra("SELECTED_RIGHT");
			cityEdit.setText(selectedProvince + " " + selectedCity);
			// dataRows is an inherited list, emptied once a place is chosen.
			dataRows.clear();
		}
	}

	private void initViews() {
		// Stores the login preferences and their editor in inherited fields.
		preferences = this.getSharedPreferences("login",
				MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		titleText = (TextView) this.findViewById(R.id.title_font);
		titleText.setText(R.string.zhuce);
		titleText.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleText.setVisibility(View.VISIBLE);

		backButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables draws nothing unless bounds are set, so the back icon first gets
		// its minimum width and height.
		Drawable left = getResources().getDrawable(R.drawable.back);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		backButton.setCompoundDrawables(left, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this
				.findViewById(R.id.home_case_history_three_btn_refresh);
		// The refresh button is cleared of icons and hidden. It still gets the click listener, but
		// onClick has no case for it, so a click falls through to default.
		refreshButton.setCompoundDrawables(null, null, null, null);
		refreshButton.setVisibility(View.GONE);

		submitButton = (Button) this
				.findViewById(R.id.register_two_btn_submit);
		nameEdit = (EditText) this.findViewById(R.id.register_two_et1_name);
		nicknameEdit = (EditText) this
				.findViewById(R.id.register_two_et2_nicheng);
		birthdayEdit = (EditText) this.findViewById(R.id.register_two_et3);
		// Not focusable, so a tap reaches onClick and opens the date dialog instead of the
		// keyboard.
		birthdayEdit.setFocusable(false);
		phoneEdit = (EditText) this.findViewById(R.id.register_two_et4);
		mobileEdit = (EditText) this.findViewById(R.id.register_two_et5);
		postcodeEdit = (EditText) this.findViewById(R.id.register_two_et6);
		emailEdit = (EditText) this.findViewById(R.id.register_two_et7);
		cityEdit = (EditText) this.findViewById(R.id.register_two_et8);
		// Not focusable for the same reason; a tap loads the city list through onClick.
		cityEdit.setFocusable(false);
		addressEdit = (EditText) this.findViewById(R.id.register_two_et9);

		maleButton = (Button) this.findViewById(R.id.register_two_btn_sex_nan);
		femaleButton = (Button) this
				.findViewById(R.id.register_two_btn_sex_nv);
		// Both sex buttons start unselected, matching the two false flags.
		maleButton.setBackgroundResource(R.drawable.register_sex_unbg);
		maleButton.setTextColor(getResources().getColor(R.color.white));
		femaleButton.setBackgroundResource(R.drawable.register_sex_unbg);
		femaleButton.setTextColor(getResources().getColor(R.color.white));

		agreeCheckButton = (ImageButton) this
				.findViewById(R.id.register_two_cb_imagebtn);
		agreeCheckButton.setImageDrawable(getResources().getDrawable(
				R.drawable.register_check_true));
		agreementText = (TextView) this.findViewById(R.id.register_two_tv);

		// A Calendar taken when the screen is built supplies the picker's initial date.
		calendar = Calendar.getInstance();

		nameRow = (RelativeLayout) this.findViewById(R.id.register_two_rl1);
		nicknameRow = (LinearLayout) this.findViewById(R.id.register_two_ll2);
		birthdayRow = (LinearLayout) this.findViewById(R.id.register_two_ll3);
		phoneRow = (LinearLayout) this.findViewById(R.id.register_two_ll4);
		mobileRow = (LinearLayout) this.findViewById(R.id.register_two_ll5);
		postRow = (LinearLayout) this.findViewById(R.id.register_two_ll6);
		emailRow = (LinearLayout) this.findViewById(R.id.register_two_ll7);
		cityRow = (LinearLayout) this.findViewById(R.id.register_two_ll8);
		addressRow = (LinearLayout) this.findViewById(R.id.register_two_ll9);
	}

	private void setClickListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		agreeCheckButton.setOnClickListener(this);
		nameRow.setOnTouchListener(new SetPasswordFourthInputTouchListener(
				this));
		nicknameRow.setOnTouchListener(new SetPasswordFifthInputTouchListener(
				this));
		// This date dialog is stored on the birthday row under id_dialog. A separate one is built
		// on each tap of the birthday field in onClick.
		CustomDialog birthdayDialog = new CustomDialog(birthdayEdit, null, "日期",
				this, 1, null, null);
		birthdayRow.setTag(R.id.id_dialog, birthdayDialog);
		birthdayRow
				.setOnTouchListener(new SetPasswordHideKeyboardListener(this));
		birthdayEdit.setOnClickListener(this);
		phoneRow.setOnTouchListener(new SetPasswordSixthInputTouchListener(
				this));
		mobileRow.setOnTouchListener(new SetPasswordSeventhInputTouchListener(
				this));
		postRow.setOnTouchListener(new SetPasswordFirstInputTouchListener(this));
		emailRow.setOnTouchListener(new SetPasswordSecondInputTouchListener(
				this));
		addressRow
				.setOnTouchListener(new SetPasswordThirdInputTouchListener(this));

		cityEdit.setOnClickListener(this);
		cityRow.setOnTouchListener(new CityRefreshTouchListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Opens at the year, month and day held by calendar, which is the moment initViews
			// ran. Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
			datePickerDialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			return datePickerDialog;
		default:
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_two_btn_sex_nan:
			// Tapping the highlighted male button unselects it. sex is cleared only if it still
			// holds "男".
			if (maleSelected) {
				maleButton.setBackgroundResource(R.drawable.register_sex_unbg);
				maleSelected = false;
				// 使男选择按钮取消选中状态
				if ("男".equals(sex)) {
					sex = "";
				}
			} else {
				// Selecting male forces the female button off, so at most one of the two is
				// highlighted.
				maleButton.setBackgroundResource(R.drawable.register_sex_bg);
				maleSelected = true;
				femaleButton
						.setBackgroundResource(R.drawable.register_sex_unbg);
				femaleSelected = false;
				sex = "男";
			}
			break;
		case R.id.register_two_btn_sex_nv:
			if (femaleSelected) {
				femaleButton.setBackgroundResource(R.drawable.register_sex_unbg);
				femaleSelected = false;
				// 取消女选择按钮后将空字符串传入
				if ("女".equals(sex)) {
					sex = "";
				}
			} else {
				// Mirrors the male case: choosing female unhighlights male and sets sex to "女".
				femaleButton.setBackgroundResource(R.drawable.register_sex_bg);
				femaleSelected = true;
				maleButton.setBackgroundResource(R.drawable.register_sex_unbg);
				maleSelected = false;
				sex = "女";
			}
			break;
		case R.id.register_two_et3:
			CustomDialog birthdayDialog = new CustomDialog(birthdayEdit, null,
					"日期", this, 1, null, null);
			birthdayDialog.show();

			break;
		case R.id.register_two_et8:
			// Appending an empty string leaves the URL unchanged; it is stored in cityUrl before
			// the thread starts.
			cityUrl = ApiUrls.getCityUrl + "";
			// Online, a loading dialog is shown and cityRunnable runs on a new thread. Offline,
			// HttpUtil.getAsync is called with the key register_listCityEntities and this
			// activity.
			if (HttpUtil.checkNetwork(this)) {
				Util.showLoadingDialog(this, R.string.refresh_message);
				new Thread(cityRunnable).start();
			} else {
				// 离线方式
				HttpUtil.getAsync("register_listCityEntities", this);
			}
			break;
		case R.id.register_two_cb_imagebtn:
			// Toggles both the flag and the image, keeping the two in step.
			if (agreeChecked) {
				agreeCheckButton.setImageDrawable(getResources().getDrawable(
						R.drawable.register_check_false));
				agreeChecked = false;
			} else {
				agreeCheckButton.setImageDrawable(getResources().getDrawable(
						R.drawable.register_check_true));
				agreeChecked = true;
			}
			break;
		case R.id.register_two_tv:
			// 协议，点击进入协议详情页
			startActivity(new Intent(RegisterSetPasswordActivity.this,
					AgreeInfoActivity.class));
			break;
		case R.id.register_two_btn_submit:
			// All fields are read and trimmed first, so input made only of spaces counts as empty.
			realName = nameEdit.getText().toString().trim();
			nickname = nicknameEdit.getText().toString().trim();
			birthday2 = birthdayEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			mobile = mobileEdit.getText().toString().trim();
			postcode = postcodeEdit.getText().toString().trim();
			email = emailEdit.getText().toString().trim();
			address4 = addressEdit.getText().toString().trim();

			// Checks run in order: name, mobile, email, agreement. The first failure shows a short
			// centred toast, and break leaves the switch without sending anything.
			if (realName == null || realName.equals("")) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请填写真实姓名！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			// 判断当手机号非空时长度是否匹配
			if (mobile == null || mobile.equals("")) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请填写手机号码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			} else if (mobile != null && !"".equals(mobile)
					&& mobile.length() != 11) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请确认手机号码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (email == null || email.equals("")) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请填写电子邮箱！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			} else if (email != null && !isValidEmail(email)) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请填写正确的电子邮箱！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (!agreeChecked) {
				toast = Toast.makeText(RegisterSetPasswordActivity.this,
						"请同意晨星会服务协议！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			// Without a network nothing is sent, no message appears and the form keeps its
			// contents.
			if (HttpUtil.checkNetwork(this)) {
				submitUrl = ApiUrls.patientRegisterUrl;
				requestParams = new ArrayList<BasicNameValuePair>();
				// The first three pairs carry the inherited token, device and time values.
				// username and password come from the inherited doctorName and doctorId.
				requestParams
						.add(new BasicNameValuePair(tokenKey, appKey));
				requestParams.add(new BasicNameValuePair(deviceKey,
						platformCode));
				requestParams
						.add(new BasicNameValuePair(dateKey, currentTime()));
				requestParams.add(new BasicNameValuePair(
						"username", doctorName));
				requestParams.add(new BasicNameValuePair(
						"password", doctorId));
				requestParams.add(new BasicNameValuePair(
						"realname", realName));
				requestParams.add(new BasicNameValuePair(
						"nametwo", nickname));
				requestParams.add(new BasicNameValuePair(
						"birthday", birthday2));
				requestParams.add(new BasicNameValuePair(
						"phone", phone));
				requestParams.add(new BasicNameValuePair(
						"mobile", mobile));
				requestParams.add(new BasicNameValuePair(
						"postno", postcode));
				requestParams.add(new BasicNameValuePair(
						"email", email));
				requestParams.add(new BasicNameValuePair(
						"provice", lastSyncTime));
				requestParams.add(new BasicNameValuePair(
						"city", deviceId));
				requestParams.add(new BasicNameValuePair(
						"adress", address4));
				// The server receives sex as "true" for male, "false" for female and empty when
				// none is chosen. The field itself is overwritten with that value.
				if ("男".equals(sex)) {
					sex = "true";
				} else if ("女".equals(sex)) {
					sex = "false";
				} else {
					sex = "";
				}
				requestParams.add(new BasicNameValuePair(
						"sex", sex));
				// rid takes the inherited status field.
				requestParams.add(new BasicNameValuePair(
						"rid", status));
				// The loading dialog is shown before submitRunnable starts on a new thread.
				Util.showLoadingDialog(this, R.string.submit_message);
				new Thread(submitRunnable).start();
			}
			break;
		case R.id.home_case_history_three_btn_back:
			// finish is followed by Util.activityExit with this activity.
			this.finish();
			Util.activityExit(this);
			break;
		default:
			break;
		}
	}

	public boolean isValidEmail(String email) {
		// The local part allows letters, digits, underscore, hyphen and dot. The domain is either
		// a bracketed three-number prefix or one or more dot-ended labels, followed by 2 to 4
		// letters or 1 to 3 digits and an optional closing bracket. A five-letter final suffix
		// therefore fails.
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
				+ "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(email);
		// matches requires the whole string to fit the pattern, not just a part of it.
		return m.matches();
	}

	private void requestLogin() {
		// Only when a network is available does this show the login loading dialog and fill
		// requestParams with the app, token and device pairs, the login name, the doctorId
		// password and login type 0.
		if (HttpUtil.checkNetwork(this)) {
			Util.showLoadingDialog(this, R.string.login_message);
			requestParams = new ArrayList<BasicNameValuePair>();
			requestParams.add(new BasicNameValuePair(appNameKey, appPrefix));
			requestParams.add(new BasicNameValuePair(tokenKey, appKey));
			requestParams
					.add(new BasicNameValuePair(deviceKey, platformCode));
			requestParams.add(new BasicNameValuePair(
					"loginname", loginName));
			requestParams.add(new BasicNameValuePair(
					"password", doctorId));
			requestParams.add(new BasicNameValuePair(
					"loginType", "0"));
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so this runnable exists before any
	 * click can start it.
	 */
	private Runnable submitRunnable = new SetPasswordSubmitTask(this);

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics session resumes here and pauses in onPause, so the two calls stay
		// paired.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

}
