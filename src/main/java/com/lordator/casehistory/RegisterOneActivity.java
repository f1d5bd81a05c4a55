/*
 * Runs a registration form where the user picks an option from a string-array list and enters a
 * user name and password. The pick field is not focusable, and tapping it opens a CustomDialog
 * that lists R.array.register_one_items and writes into that field. setListeners attaches touch
 * listeners to the three rows and stores a dialog as a tag on the first row. Submitting validates
 * the trimmed inputs, shows a loading dialog and runs registerTask on a new Thread against
 * ApiUrls.checkUserNameUrl, while login builds its own parameters and starts loginTask.
 */
package com.lordator.casehistory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册信息提交页面
 */
public class RegisterOneActivity extends BaseActivity implements
		OnClickListener {
	private Button backButton, refreshButton, submitButton;
	private TextView titleText;
	Toast toast;
	String username, password;
	private RelativeLayout selectRow, row2, row3;
	private EditText selectInput;
	EditText usernameInput, passwordInput;
	/**
	 * The request URL and parameter list are fields that both the submit path and login()
	 * overwrite.
	 */
	String selectedOption, requestUrl = null;
	List<BasicNameValuePair> requestParams;
	private String[] selectItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_one);
		initViews();
		setListeners();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.zhuce);
		titleText.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleText.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDraw = getResources().getDrawable(R.drawable.back);
		backDraw.setBounds(0, 0, backDraw.getMinimumWidth(),
				backDraw.getMinimumHeight());
		backButton.setCompoundDrawables(backDraw, null, null, null);
		backButton.setVisibility(View.VISIBLE);

		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// Clears any compound drawables before hiding the refresh button.
		refreshButton.setCompoundDrawables(null, null,null, null);
		refreshButton.setVisibility(View.GONE);

		selectRow = (RelativeLayout) findViewById(R.id.register_one_rl1);
		row2 = (RelativeLayout) findViewById(R.id.register_one_rl2);
		row3 = (RelativeLayout) findViewById(R.id.register_one_rl3);
		selectInput = (EditText) findViewById(R.id.register_one_et1);

		// Loaded once here; both the tagged dialog and the per-tap dialog build their lists from
		// this array, so it must be set before setListeners runs.
		selectItems = getResources().getStringArray(R.array.register_one_items);
		passwordInput = (EditText) findViewById(R.id.register_one_et3);
		usernameInput = (EditText) findViewById(R.id.register_one_et2);
		submitButton = (Button) findViewById(R.id.register_btn_submit);
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		selectInput.setOnClickListener(this);
		// Not focusable, so a tap fires onClick instead of opening the keyboard for typing.
		selectInput.setFocusable(false);
		CustomDialog dialog = new CustomDialog(
				new ArrayList<String>(Arrays.asList(selectItems)), null, this,
				"请选择", selectInput);
		// Stores a prebuilt dialog on the first row as a view tag keyed by R.id.id_dialog.
		selectRow.setTag(R.id.id_dialog, dialog);
		selectRow
				.setOnTouchListener(new RegisterOneHideKeyboardListener(this));
		row2.setOnTouchListener(new RegisterOneFirstInputTouchListener(this));
		row3.setOnTouchListener(new RegisterOneSecondInputTouchListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn_submit:
			// Values are trimmed, so input of only spaces counts as empty and fails the checks
			// below; each failing check shows a centred toast and returns.
			selectedOption = selectInput.getText().toString().trim();
			username = usernameInput.getText().toString().trim();
			password = passwordInput.getText().toString().trim();

			if (selectedOption == null || "".equals(selectedOption)) {
				toast = Toast.makeText(this, "请填写我！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (username == null || "".equals(username)) {
				toast = Toast.makeText(this, "请填写用户名！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (password == null || "".equals(password)) {
				toast = Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// With no network, nothing is sent and no loading dialog is shown.
			if (HttpUtil.checkNetwork(this)) {
				Util.showLoadingDialog(this, R.string.submit_message);
				requestUrl = ApiUrls.checkUserNameUrl;
				requestParams = new ArrayList<BasicNameValuePair>();
				requestParams
						.add(new BasicNameValuePair(appNameKey, appPrefix));
				requestParams.add(new BasicNameValuePair(tokenKey, appKey));
				requestParams.add(new BasicNameValuePair(deviceKey,
						platformCode));
				// Besides the token and device keys, this request also sends appNameKey and a
				// dateKey carrying currentTime().
				requestParams.add(new BasicNameValuePair(dateKey,
						currentTime()));
				requestParams.add(new BasicNameValuePair("username", username));
				requestParams.add(new BasicNameValuePair("password", password));
				// Runs registerTask, not requestTask, on a new Thread.
				new Thread(registerTask).start();
			}
			break;
		case R.id.register_one_et1:
			// Each tap builds a new dialog from the same items and binds it to selectInput.
			new CustomDialog(new ArrayList<String>(Arrays.asList(selectItems)),
					null, this, "请选择", selectInput).show();
			break;
		case R.id.home_case_history_three_btn_back:
			// Back only finishes, while the hidden refresh button also starts the push service
			// after finishing.
			finish();
			break;
		case R.id.home_case_history_three_btn_refresh:
			finish();
			Util.startPushService(this);
			break;
		}
	}

	/**
	 * All three tasks are created with the activity at construction, and login() is what starts
	 * loginTask.
	 */
	private Runnable requestTask = new RegisterOneSmsTask(this);
	private Runnable registerTask = new RegisterOneSubmitTask(this);
	private Runnable loginTask = new RegisterOneLoginTask(this);

	/**
	 * Login credentials come from the inherited loginName and doctorId fields, which must be set
	 * before this runs. The URL has no "xshapi/" prefix, unlike the RegisterActivity requests.
	 */
	private void login() {
		if (HttpUtil.checkNetwork(this)) {
			Util.showLoadingDialog(this, R.string.login_message);// 显示加载对话框
			requestParams = new ArrayList<BasicNameValuePair>();// 设置请求参数
			requestParams.add(new BasicNameValuePair(appNameKey, appPrefix));
			requestParams.add(new BasicNameValuePair(tokenKey, appKey));
			requestParams.add(new BasicNameValuePair(deviceKey, platformCode));
			requestParams.add(new BasicNameValuePair("loginname", loginName));
			requestParams.add(new BasicNameValuePair("password", doctorId));
			// loginType is sent as the string "0", and the URL is completed below before the
			// thread starts.
			requestParams.add(new BasicNameValuePair("loginType", "0"));
			requestUrl = new StringBuilder(String.valueOf(websiteUrl)).append("User/Login/")
					.toString();// 设置请求URL地址
			new Thread(loginTask).start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired Umeng analytics calls, as on the other register screen.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
