/*
 * Runs a phone-number registration screen: the user requests an SMS code, then submits phone, code
 * and password. onCreate registers a broadcast receiver for the "register_smscode" action, binds
 * the views and routes every button through one onClick. Each click validates the input, builds a
 * fresh requestParams list and a URL from websiteUrl, then starts a worker Runnable on a new
 * Thread; the send path also starts the resend countdown. The receiver registered in onCreate is
 * unregistered in onDestroy, and Umeng analytics is told about each resume and pause.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.ResendCodeTimer;
import com.lordator.xshmha.model.AuthInfo;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
	private TextView telLink, agreementLink, titleText;
	private EditText phoneInput, smsCodeInput, passwordInput;

	Toast toast;
	private Button backButton, refreshButton, submitButton;
	Button sendCodeButton;
	private ImageButton agreeCheckButton;
	private String tempUrl = null, smsCode;
	String password, phoneNumber2;
	/**
	 * 获取验证码请求地址
	 */
	String sendCodeUrl = null;
	/**
	 * 注册提交请求地址
	 */
	String registerUrl = null;
	/**
	 * 默认时间
	 */
	String defaultDateTime = "2001-01-01 00:00:00";
	/**
	 * 获取验证码计时器
	 */
	ResendCodeTimer countDownTimer;
	private EditText tempInput1, tempInput2, tempInput3;
	List<BasicNameValuePair> requestParams;
	private String tempText1, tempText2, tempText3;
	/**
	 * Starts true to match the checked image set in initViews; the agreement toggle flips both
	 * together, and submission is refused while it is false.
	 */
	private boolean agreeChecked = true;
	/**
	 * Created along with the activity, so it already exists when initReceiver registers it in
	 * onCreate.
	 */
	BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);
	/**
	 * 注册返回的用户信息
	 */
	static String activate, avatar, contacts, contactsMobile, idCard, loginName, mobile,
			realName, roleId, sex, zipcode, instructionFlag;
	static List<AuthInfo> projects;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initReceiver();
		initViews();
		initListeners();
	}

	/**
	 * Listens for the "register_smscode" broadcast action for the activity's lifetime; the
	 * matching unregisterReceiver call is in onDestroy.
	 */
	private void initReceiver() {
		IntentFilter smsCodeFilter = new IntentFilter();
		smsCodeFilter.addAction("register_smscode");
		registerReceiver(smsReceiver, smsCodeFilter);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.zhuce);
		titleText.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleText.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);// 获得返回按钮对象
		Drawable backDraw = getResources().getDrawable(R.drawable.back);// 获得图片对象
		backDraw.setBounds(0, 0, backDraw.getMinimumWidth(),
				backDraw.getMinimumHeight());
		backButton.setCompoundDrawables(backDraw, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);// 获得刷新按钮对象
		refreshButton.setVisibility(View.GONE);

		// Opens the "login" preferences in private mode and caches an editor in the inherited
		// fields.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);// 获得自定义的配置文件
		preferencesEditor = preferences.edit();// 获得配置文件编辑器对象

		phoneInput = (EditText) findViewById(R.id.register_et_phonenumber);
		smsCodeInput = (EditText) findViewById(R.id.register_et_smscode);
		// A numeric input type brings up a number keypad for the SMS code.
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordInput = (EditText) findViewById(R.id.register_et_password);

		telLink = (TextView) findViewById(R.id.register_tv_tel);
		telLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreementLink = (TextView) findViewById(R.id.register_tv);
		agreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreeCheckButton = (ImageButton) findViewById(R.id.register_cb_imagebtn);
		agreeCheckButton.setImageDrawable(getResources().getDrawable(
				R.drawable.register_check_true));
		sendCodeButton = (Button) findViewById(R.id.register_btn_getsmscode);
		sendCodeButton.setText(R.string.huoquyanzhengma);
		// Built with a 60 000 ms span, a 1 000 ms step and the send button; it is started each
		// time a code request passes validation.
		countDownTimer = new ResendCodeTimer(60 * 1000, 1000, sendCodeButton);

		submitButton = (Button) findViewById(R.id.register_btn_submit);
		submitButton.setClickable(false);
	}

	/**
	 * 注册监听器
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreeCheckButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		telLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// All three inputs are read on every click, whichever view was tapped, so the checks below
		// always see the current text.
		phoneNumber2 = phoneInput.getText().toString();
		smsCode = smsCodeInput.getText().toString();
		password = passwordInput.getText().toString();

		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			Util.startPushService(this);
			break;
		case R.id.home_case_history_three_btn_refresh:
			startActivity(new Intent(this, RegisterSetPasswordActivity.class));
			break;
		case R.id.register_btn_getsmscode:
			// Only the length is checked and it must be exactly 11 characters; for example, a
			// 10-digit entry shows the toast and sends nothing.
			if (phoneNumber2.length() != 11) {
				toast = Toast.makeText(this, "请确认输入的手机号！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// When checkNetwork returns false, nothing further happens in this branch and the
			// countdown is not started.
			if (HttpUtil.checkNetwork(this)) {
				// The countdown starts before the request thread, so it runs however the send
				// later turns out.
				countDownTimer.start();
				sendCodeUrl = new StringBuilder(String.valueOf(websiteUrl))
						.append("xshapi/User/SendCode/")
						.toString();
				// Each request replaces any previous list with a fresh one, and CodeType is sent
				// as "1" on this screen.
				requestParams = new ArrayList<BasicNameValuePair>();
				requestParams.add(new BasicNameValuePair(tokenKey, appKey));
				requestParams.add(new BasicNameValuePair(deviceKey,
						platformCode));
				requestParams.add(new BasicNameValuePair("mobile",
						phoneNumber2));
				requestParams.add(new BasicNameValuePair("CodeType", "1"));
				new Thread(sendCodeTask).start();
			}
			break;
		case R.id.register_btn_submit:
			// The checks run in order, and the first failure shows a centred toast and returns, so
			// only one message appears per tap.
			if (phoneNumber2 == null || phoneNumber2.equals("")) {
				toast = Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (phoneNumber2.length() != 11) {
				toast = Toast.makeText(this, "请确认输入的手机号！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (smsCode == null || smsCode.equals("")) {
				toast = Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (password == null || password.equals("")) {
				toast = Toast.makeText(this, "请填写登录密码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (password.contains(" ") || password.contains(" ")) {
				toast = Toast.makeText(this, "登录密码不能有空格！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Length must be 8 to 16 characters inclusive: 7 is rejected, while 8 and 16 are
			// accepted.
			if (password.length() < 8 || password.length() > 16) {
				toast = Toast.makeText(this, "登录密码长度不对！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if (agreeChecked == false) {
				toast = Toast.makeText(this, "请同意我们的新生会服务协议！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Phone, password and code are copied into the inherited userName, doctorId and
			// hospitalName fields before the network check, so they are set even when no request
			// is sent.
			userName = phoneNumber2;
			doctorId = password;
			hospitalName = smsCode;
			if (HttpUtil.checkNetwork(this)) {
				registerUrl = new StringBuilder(String.valueOf(websiteUrl))
						.append("xshapi/User/Register/")
						.toString();
				requestParams = new ArrayList<BasicNameValuePair>();
				requestParams.add(new BasicNameValuePair(tokenKey, appKey));
				requestParams.add(new BasicNameValuePair(deviceKey,
						platformCode));
				requestParams.add(new BasicNameValuePair("password", password));
				requestParams.add(new BasicNameValuePair("mobile",
						phoneNumber2));
				requestParams.add(new BasicNameValuePair("Code", smsCode));
				// RegisterActivity declares its own static mobile, which hides the inherited one,
				// so the BaseActivity qualifier is needed to write the superclass field.
				BaseActivity.mobile = phoneNumber2;
				// The loading dialog is shown on the UI thread before the worker starts.
				Util.showLoadingDialog(this, R.string.submit_message);
				new Thread(registerTask).start();
			}
			break;
		case R.id.register_cb_imagebtn:
			// Flips the flag and the image together so that they never disagree.
			if (agreeChecked == true) {
				agreeCheckButton.setImageDrawable(getResources().getDrawable(
						R.drawable.register_check_false));
				agreeChecked = false;
			} else {
				agreeCheckButton.setImageDrawable(getResources().getDrawable(
						R.drawable.register_check_true));
				agreeChecked = true;
			}
			break;
		case R.id.register_tv:
			startActivity(new Intent(this, AgreeInfoActivity.class));
			break;
		case R.id.register_tv_tel:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Uri uri = Uri.parse("tel:"
					+ getResources().getString(R.string.tel));
			startActivity(new Intent(Intent.ACTION_DIAL, uri));
			break;
		}
	}

	/**
	 * 判断两个时间相差是否不足一天
	 * 
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 相差不足一天时返回true
	 */
	public boolean isWithinOneDay(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date start = null;
		Date end = null;
		try {
			start = format.parse(startTime);
			end = format.parse(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both strings are parsed with the pattern yyyy-MM-dd HH:mm:ss, and the millisecond
		// difference is divided by 86 400 000. Integer division truncates toward zero before abs
		// is applied, so order does not matter. A 23-hour gap gives 82 800 000 / 86 400 000 = 0
		// and returns true, while a 25-hour gap gives 1 and returns false.
		if (Math.abs((start.getTime() - end.getTime()) / (24 * 60 * 60 * 1000)) < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both tasks are created with the activity at construction, so they exist before any click
	 * starts them on a new Thread.
	 */
	private Runnable sendCodeTask = new SmsCodeSendTask(this);
	private Runnable registerTask = new RegisterResultTask(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking: onResume and onPause are called in pairs with the application
		// context.
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from initReceiver before the base class tears down.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
}
