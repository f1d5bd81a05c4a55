/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * the phone, code and new password. One onClick handles the back, get-code and reset buttons. It
 * reads all three fields on each tap, validates them, and then starts a Runnable on a new thread.
 * Request data travels through the fields smsUrl, resetUrl and params, not through arguments. A
 * countdown tied to the get-code button starts when an SMS request goes out.
 */
package com.lordator.casehistory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.consult.adapter.ResendCodeTimer;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements OnClickListener {
	/** 返回按钮 */
	private Button backButton;
	/** 获取验证码按钮 */
	private Button getCodeButton;
	/** 修改密码按钮 */
	private Button resetButton;
	/** 标题栏文字 */
	private TextView titleText;
	/** 刷新按钮 */
	private Button refreshButton;
	/** 短信验证计时器 */
	private ResendCodeTimer countDownTimer;
	
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	String smsUrl = null;
	String resetUrl = null;
	private String code;
	private String phone;
	private String newPassword;
	List<BasicNameValuePair> params;
	Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.wangjimima);
		titleText.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable= getResources().getDrawable(R.drawable.back);
		
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		backButton.setCompoundDrawables(drawable, null, null, null); 
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setCompoundDrawables(null, null, null, null); 
		refreshButton.setVisibility(View.GONE);
		getCodeButton = (Button) findViewById(R.id.forget_password_btn_hqyzm);
		// Runs for 60 seconds in 1-second ticks and drives getCodeButton.
		countDownTimer = new ResendCodeTimer(60000L, 1000L, getCodeButton);
		resetButton = (Button) findViewById(R.id.forget_password_btn_xgmm);
		phoneEdit = (EditText) findViewById(R.id.forget_password_et_phonenumber);
		codeEdit = (EditText) findViewById(R.id.forget_password_et_yzm);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordEdit = (EditText) findViewById(R.id.forget_password_et_newmm);
	}

	private void bindListeners(){
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Read on every tap, even the back button, so the fields always hold the latest input.
		phone = phoneEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		newPassword = passwordEdit.getText().toString().trim();
		switch(view.getId()){
			case R.id.home_case_history_three_btn_back:
				finish();
				Util.activityExit(this);
				break;
			case R.id.forget_password_btn_hqyzm:
				if(phone == null || phone.equals("")){
					toast = Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(phone.length()!=11){
					toast = Toast.makeText(this, "请确认输入的手机号！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					if(HttpUtil.checkNetwork(this)){
						// The countdown starts only after validation passes and the network is up,
						// just before the request thread.
						countDownTimer.start();
						smsUrl =new StringBuilder()
								.append(ApiUrls.sendConfirmMsgUrl)
								.append(phone).toString();
						Log.e(ForgetPasswordActivity.class.getName(), smsUrl);
						// smsRunnable is a single instance; each tap starts a new Thread running
						// that same object.
						new Thread(smsRunnable).start();
					}
				}
				break;
			case R.id.forget_password_btn_xgmm:
				// Empty fields are checked first, in the order phone, code, password. Only then
				// are lengths checked, so an empty code is reported before a short phone.
				if(phone == null || phone.equals("")){
					toast = Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(code == null || code.equals("")){
					toast = Toast.makeText(this, "请填写验证码！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(newPassword == null || newPassword.equals("")){
					toast = Toast.makeText(this, "请填写新密码！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(phone.length()!=11){
					toast = Toast.makeText(this, "请确认输入的手机号！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if(newPassword.length()<6||newPassword.length()>16){
					toast = Toast.makeText(this, "密码长度不对！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					if(HttpUtil.checkNetwork(this)){
						resetUrl =new StringBuilder()
								.append(websiteUrl)
								.append("User/ForgetPassword/")
								.toString();
						// Rebuilt on every submit with the app, token and device keys, followed by
						// mobile, password, code and loginType "0".
						params = new ArrayList<BasicNameValuePair>();
						params.add(new BasicNameValuePair(appNameKey, appPrefix));
						params.add(new BasicNameValuePair(tokenKey, appKey));
						params.add(new BasicNameValuePair(deviceKey, platformCode));
						params.add(new BasicNameValuePair("mobile", phone));
						params.add(new BasicNameValuePair("password", newPassword));
						params.add(new BasicNameValuePair("code", code));
						params.add(new BasicNameValuePair("loginType", "0"));
						// Shown before the thread starts; this class does not dismiss it.
						Util.showLoadingDialog(this, R.string.submit_message);
						new Thread(resetRunnable).start();
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Field initializers run at construction, so both tasks hold this activity before onCreate.
	 */
	private Runnable smsRunnable = new ForgetPasswordRequestTask(this);
	private Runnable resetRunnable = new ForgetPasswordSubmitTask(this);

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}
}
