/*
 * Shows the signed-in user's account form, filled from the "login" SharedPreferences that
 * initViews reads into fields inherited from BaseActivity. onCreate must run initViews before
 * bindListeners, because the listeners attach to the views that initViews looks up. Every click
 * first copies the trimmed text of all nine EditTexts into the *Value fields, then branches on the
 * view id to do one of four things: go back, check the form and ask for confirmation, toggle the
 * sex buttons, or open HospitalSearch. The hospital name changes only through the result that
 * HospitalSearch returns to onActivityResult under request code 99.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserVerificationMyAccountActivity extends BaseActivity implements
		OnClickListener {
	EditText nameEdit;
	EditText idCardEdit;
	private EditText hospitalNameEdit;
	EditText doctorNameEdit;
	EditText phoneEdit;
	EditText contactNameEdit;
	EditText contactPhoneEdit;
	EditText addressEdit;
	EditText zipEdit;
	private Button maleButton;
	private Button femaleButton;
	/**
	 * Snapshots taken at the start of every onClick, so they hold the trimmed text as of the
	 * latest click, not live edits.
	 */
	String nameValue;
	String idCardValue; 
	String hospitalNameValue;
	String doctorNameValue;
	String phoneValue;
	String contactNameValue;
	String contactPhoneValue;
	String addressValue;
	String zipValue;
	String zxValue;
	private Button backButton;
	private Button saveButton;
	private TextView titleText;
	private RelativeLayout rowLayout1;
	private LinearLayout rowLayout2;
	private LinearLayout rowLayout3;
	private LinearLayout rowLayout4;
	private LinearLayout rowLayout5;
	private LinearLayout rowLayout6;
	private LinearLayout rowLayout7;
	private LinearLayout rowLayout8;
	private LinearLayout rowLayout9;
	/**
	 * At most one of these flags is true after any click, because selecting one button clears the
	 * other; both false means no sex is chosen.
	 */
	private Boolean sexMan = false;// 男
	private Boolean sexWoman = false;// 女
	/**
	 * Holds "男", "女" or "" when nothing is chosen; save rejects "". It hides the inherited
	 * BaseActivity.sex, which is why initViews qualifies that name.
	 */
	String sex = ""; 
	/**
	 * Replaced by a new Toast on each validation failure.
	 */
	Toast toast;
	List<BasicNameValuePair> postParams;
	String unusedText;

	/**
	 * Built once per activity instance during construction, before onCreate runs, and bound to
	 * this activity.
	 */
	Runnable updateThread = new UserVerificationSaveThread(
			UserVerificationMyAccountActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_my_account);
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		//账号信息
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		loginUserId = preferences.getString("ID", null);
		realName = preferences.getString("Realname", null);
		idCard = preferences.getString("IDCard", null);
		userHospitalName = preferences.getString("HospitalName", null);
		userDoctorName = preferences.getString("DoctorName", null);
		mobile = preferences.getString("Mobile", null);
		contacts = preferences.getString("Cntacts", null);
		contactsMobile = preferences.getString("ContactsMobile", null);
		userAddress = preferences.getString("Address", null);
		userZipcode = preferences.getString("Zipcode", null);
		// Stores the saved sex in the static BaseActivity field, not in this class's own sex
		// field.
		BaseActivity.sex = preferences.getString("Sex", null);
		
		
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.wodezhanghao);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// setCompoundDrawables draws nothing unless the drawable already has bounds, so the bounds
		// are set to its minimum size first.
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		backButton.setCompoundDrawables(backDrawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		saveButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		saveButton.setText(R.string.baocun);
		// Removes any compound drawables so the save button shows only its text.
		saveButton.setCompoundDrawables(null, null, null, null);
		saveButton.setVisibility(View.VISIBLE);
		nameEdit = (EditText) findViewById(R.id.user_verification_my_account_et1_name);
		if (realName != null) {
			nameEdit.setText(realName);
		}
		
		idCardEdit = (EditText) findViewById(R.id.user_verification_my_account_et2_idcard);
		if (idCard != null) {
			idCardEdit.setText(idCard);
		}
		
		hospitalNameEdit = (EditText) findViewById(R.id.user_verification_my_account_et3_yljgmc);
		// Not focusable, so a tap opens no keyboard and arrives as a click, which onClick turns
		// into a HospitalSearch launch.
		hospitalNameEdit.setFocusable(false);
		if (userHospitalName != null) {
			hospitalNameEdit.setText(userHospitalName);
		}
		
		doctorNameEdit = (EditText) findViewById(R.id.user_verification_my_account_et4_zzys);
		if (userDoctorName != null) {
			doctorNameEdit.setText(userDoctorName);
		}
		
		phoneEdit = (EditText) findViewById(R.id.user_verification_my_account_et5_phone);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		if (mobile != null) {
			phoneEdit.setText(mobile);
		}
		
		contactNameEdit = (EditText) findViewById(R.id.user_verification_my_account_et6_jjlxrxm);
		if (contacts != null) {
			contactNameEdit.setText(contacts);
		}
		
		contactPhoneEdit = (EditText) findViewById(R.id.user_verification_my_account_et7_jjlxrdh);
		contactPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		if (contactsMobile != null) {
			contactPhoneEdit.setText(contactsMobile);
		}
		
		addressEdit = (EditText) findViewById(R.id.user_verification_my_account_et8_address);
		if (userAddress != null) {
			addressEdit.setText(userAddress);
		}
		addressEdit.setEllipsize(TextUtils.TruncateAt.END);
		zipEdit = (EditText) findViewById(R.id.user_verification_my_account_et9_zip);
		zipEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (userZipcode != null) {
			zipEdit.setText(userZipcode);
		}
		
		maleButton = (Button) findViewById(R.id.user_verification_my_account_btn_sex_nan);
		femaleButton = (Button) findViewById(R.id.user_verification_my_account_btn_sex_nv);
		// Only an exact "男" or "女" preselects a button; null or any other stored value leaves both
		// buttons as the layout defines them and sex as "".
		if ("男".equals(BaseActivity.sex)) {
			maleButton
					.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
			maleButton.setTextColor(getResources().getColor(R.color.white));
			sexMan = true;
			femaleButton
					.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
			femaleButton
					.setTextColor(getResources()
							.getColor(
									R.color.UserVerificationMyAccountActivity_texts_color));
			sexWoman = false;
			sex = "男";
		} else if ("女".equals(BaseActivity.sex)) {
			femaleButton
					.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
			femaleButton.setTextColor(getResources().getColor(R.color.white));
			sexWoman = true;
			maleButton
					.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
			maleButton
					.setTextColor(getResources()
							.getColor(
									R.color.UserVerificationMyAccountActivity_texts_color));
			sexMan = false;
			sex = "女";
		}

		rowLayout1 = (RelativeLayout) findViewById(R.id.user_verification_my_account_rl1);
		rowLayout2 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll2);
		rowLayout3 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll3);
		rowLayout4 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll4);
		rowLayout5 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll5);
		rowLayout6 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll6);
		rowLayout7 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll7);
		rowLayout8 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll8);
		rowLayout9 = (LinearLayout) findViewById(R.id.user_verification_my_account_ll9);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		hospitalNameEdit.setOnClickListener(this);

		// Each row gets its own touch listener built with this activity; rows 1–9 map to the nine
		// listener classes in order.
		rowLayout1
				.setOnTouchListener(new UserVerificationPhoneFocusListener(this));
		rowLayout2
				.setOnTouchListener(new UserVerificationZipcodeFocusListener(this));
		rowLayout3
				.setOnTouchListener(new UserVerificationHospitalSearchTouchListener(
						this));
		rowLayout4
				.setOnTouchListener(new AccountFieldOneTouchListener(this));
		rowLayout5
				.setOnTouchListener(new AccountFieldTwoTouchListener(this));
		rowLayout6
				.setOnTouchListener(new AccountFieldThreeTouchListener(this));
		rowLayout7
				.setOnTouchListener(new AccountFieldFourTouchListener(this));
		rowLayout8
				.setOnTouchListener(new AccountFieldFiveTouchListener(this));
		rowLayout9.setOnTouchListener(new UserVerificationMyAccountFocusListener(this));
			
	}

	/**
	 * 拿到回传数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 matches the request code used when HospitalSearch is launched; cancelled results and
		// other codes are ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == 99) { 
			// If data is null, getStringExtra throws a NullPointerException; it is logged and the
			// hospital field keeps its text.
			try {
				String yiyuan = data.getStringExtra("name");// 医院名字
				hospitalNameEdit.setText(yiyuan);
			} catch (Exception e) {
				Log.d("error", "我的帐号UserVerificationMyAccountActivity===onActivityResult"
						+ e.toString());
			}
		}
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		// Runs for every click, including back and the sex toggles, so the snapshots are always
		// refreshed before the switch.
		nameValue = nameEdit.getText().toString().trim();
		idCardValue = idCardEdit.getText().toString().trim();
		hospitalNameValue = hospitalNameEdit.getText().toString()
				.trim();
		doctorNameValue = doctorNameEdit.getText().toString()
				.trim();
		phoneValue = phoneEdit.getText().toString().trim();
		contactNameValue = contactNameEdit.getText().toString()
				.trim();
		contactPhoneValue = contactPhoneEdit.getText().toString().trim();
		addressValue = addressEdit.getText().toString().trim();
		zipValue= zipEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			Util.activityExit(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			// Checks run in order: name, hospital, doctor, phone present, phone length, sex. The
			// first failure shows a centred toast and returns, so no dialog appears. ID card,
			// contacts, address and zip are not checked.
			if (nameValue == null || "".equals(nameValue)) {
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请输入姓名！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (hospitalNameValue == null || "".equals(hospitalNameValue)) {
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请输入医疗机构名称！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (doctorNameValue == null || "".equals(doctorNameValue)) {
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请输入主治医生！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (phoneValue == null || "".equals(phoneValue)) {
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请输入手机！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} 
			// Length is counted after trim, so "13812345678" passes, while "1381234567" (10) or
			// "138 1234 5678" (13, inner spaces kept) is rejected.
			if (phoneValue.length() != 11){
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请确认输入的手机号！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} 
			if (sex == null || "".equals(sex)) {
				toast = Toast.makeText(UserVerificationMyAccountActivity.this,
						"请输入性别！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			} 
			// Nothing is saved here; saving waits for the dialog's positive button.
			showConfirmDialog();
			break;
		case R.id.user_verification_my_account_btn_sex_nv:
			// Tapping the selected button deselects it. sex is cleared only when it currently
			// equals "女", so a male choice is never wiped by this branch.
			if (sexWoman) {
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				femaleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				sexWoman = false;
				if ("女".equals(sex)) {
					sex = "";
				}
				// Both branches end in break, so control never falls through into the male case
				// below.
				break;
			} else {
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
				femaleButton.setTextColor(getResources().getColor(R.color.white));
				sexWoman = true;
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				maleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				sexMan = false;
				sex = "女";
				break;
			}
		case R.id.user_verification_my_account_btn_sex_nan:
			// Mirrors the female case: deselect if selected, otherwise select male and clear the
			// female button and flag.
			if (sexMan) {
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				maleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				sexMan = false;
				if ("男".equals(sex)) {
					sex = "";
				}
				break;
			} else {
				maleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
				maleButton.setTextColor(getResources().getColor(R.color.white));
				sexMan = true;
				femaleButton
						.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
				femaleButton
						.setTextColor(getResources()
								.getColor(
										R.color.UserVerificationMyAccountActivity_texts_color));
				sexWoman = false;
				sex = "男";
				break;
			}
		case R.id.user_verification_my_account_et3_yljgmc:
			// 推出回传搜索医院
			Intent intent = new Intent(
					UserVerificationMyAccountActivity.this,
					HospitalSearch.class);
			// Request code 99 is the code that onActivityResult checks for.
			startActivityForResult(intent, 99);
			// Resets the shared Util.isDataChanged flag each time the search screen is launched.
			Util.isDataChanged = false;
			break;
		}

	}

	/**
	 * 确认对话框
	 */
	private void showConfirmDialog() {
		// The positive button runs UserVerificationSubmitListener and the negative runs
		// UserVerificationDismissListener, each built with this activity.
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确认要修改信息吗？").setPositiveButton("确定",
						new UserVerificationSubmitListener(this)).setNegativeButton(
						"取消", new UserVerificationDismissListener(this)).show();
	}

	/**
	 * 手机统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session covers only the time
		// this screen is in the foreground.
		MobclickAgent.onResume(this.getApplicationContext()); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

}
