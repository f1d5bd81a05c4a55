/*
 * Shows the login screen, checks the entered name and password, and sends them to ApiUrls.loginUrl
 * on a background thread. initViews wires the views. Then, if the "login" preferences hold login24
 * set to "true" and the stored createTime is less than a day old, it starts a login at once from
 * the stored name and password. startLogin fills the loginParams and serverUrl2 fields before
 * starting loginRunnable, so username and password must already be set. Back navigation sets
 * Util.isDataChanged, and onCreate finishes any LoginActivity created while that flag is still
 * true.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only asks for the activity to close, so the rest of onCreate still runs. The
		// layout, listeners and the auto-login check are set up even in this case.
		if(Util.isDataChanged)
		{
			this.finish();
		}
		setContentView(R.layout.login);
		initViews();
		initListeners();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// loginName is declared outside this class. When it is non-null, coming back to the screen
		// refills the name and always clears the password field.
		if(loginName!=null)
		{
			passwordEdit.setText("");
			usernameEdit.setText(loginName);;
		}
	}
	@Override
	protected void onResume() {
		// Rereads shuoming on every resume and keeps the current updateUrl when the key is
		// missing. initViews first reads it with "0" as the default.
		updateUrl = preferences.getString("shuoming", updateUrl);
		super.onResume();
		MobclickAgent.onResume(getApplicationContext()); 
	}
	
	private LinearLayout loginContainer;
	private Button backButton, registerButton;
	private TextView titleText;
	private RelativeLayout usernameLayout, passwordLayout;
	private TextView newUserText, forgotPasswordText;
	EditText usernameEdit, passwordEdit;
	Button loginButton;
	
	/**
	 * 初始化界面。
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.login);
		titleText.setTextColor(getResources().getColor(R.color.title_tv_color));
		titleText.setVisibility(View.VISIBLE);
		
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.back);
		// setCompoundDrawables uses the drawable's existing bounds, so they are first set to its
		// minimum size.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		backButton.setCompoundDrawables(backDrawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		registerButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		// The right-hand title button is reused as the register button: its icon is removed and
		// only text is shown.
		registerButton.setCompoundDrawables(null, null, null, null);
		registerButton.setText(R.string.zhuce);
		registerButton.setTextColor(getResources().getColor(R.color.title_tv_color));
		registerButton.setVisibility(View.VISIBLE);
		
		usernameEdit = (EditText) this.findViewById(R.id.login_et_username);
		usernameLayout = (RelativeLayout) this.findViewById(R.id.login_rl_username);
		
		passwordLayout = (RelativeLayout) this.findViewById(R.id.login_rl_password);
		passwordEdit = (EditText) this.findViewById(R.id.login_et_password);
		passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(LoginActivity.this));
		loginButton = (Button) this.findViewById(R.id.btn_login);
		
		newUserText = (TextView) this.findViewById(R.id.tv_newuser);
		newUserText.setVisibility(View.VISIBLE);
		forgotPasswordText = (TextView) this.findViewById(R.id.tv_wjmm);
		forgotPasswordText.setVisibility(View.VISIBLE);	
		
		// preferences and preferencesEditor are fields declared outside this class. The auto-login
		// check below and validateInput both read this "login" file.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		// 获得preferences存储的编辑界面的对象。
		preferencesEditor = preferences.edit();
		
		updateUrl = preferences.getString("shuoming", "0");
		
		//根据上次登录是否在24小时内判断是否自动登录
		if (preferences.getString("login24", "false").equals("true")) {
        	if (preferences != null) {
        		// Missing keys fall back to the current text of the two fields.
        		username = preferences.getString("strloginname", usernameEdit.getText().toString());
        		password = preferences.getString("strpassword", passwordEdit.getText().toString());
        		// With no stored createTime the default is currentTime() itself. The two times
        		// then differ by moments at most, the day difference is 0, and login starts.
        		createTime = preferences.getString("createTime", currentTime());
        		
        		try {
					if (isWithinOneDay(currentTime(), createTime)) {
						startLogin();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
	}
	
	/**
	 * 初始化监听。
	 */
	private void initListeners() {
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		newUserText.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
		usernameLayout.setOnTouchListener(new LoginUsernameTouchListener(this));
		passwordLayout.setOnTouchListener(new LoginPasswordTouchListener(this));
	}
	
	/**
	 * 
	 * 判断A,B时间差是否为一天
	 */
	public boolean isWithinOneDay(String dateA, String dateB)
	{
	    Date DDateA=null;
	    Date DDateB=null;
	    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
	    	DDateA = sdf.parse(dateA);//日期转换，   
	    	DDateB=sdf.parse(dateB);
	    	
		} catch (ParseException e) {
			e.printStackTrace();
		} 
	    // The millisecond gap is divided by 86,400,000 with integer division before Math.abs, so
	    // whole days are counted. A 23-hour gap gives 82,800,000 / 86,400,000 = 0 and returns
	    // true; a 25-hour gap gives 1 and returns false. The order of the two arguments does not
	    // matter.
	    long DiffTime=Math.abs((DDateA.getTime()-DDateB.getTime())/(1000 * 60 * 60 * 24));

	    if(DiffTime<1)
	    {
	        return  true;
	    }else
	    {
	        return false;
	    }


	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: the activity finishes and Util.isDataChanged is set, so a new LoginActivity
		// finishes in onCreate while it stays true. Returning true consumes the key; other keys
		// get the default handling.
		boolean back = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Util.isDataChanged=true;
			lastMessage="";
		}
		else
			back = super.onKeyDown(keyCode, event);
		return back;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_login://登录
			// Input is trimmed here, unlike in validateInput. The button is disabled while
			// checking, enabled again on each empty-field branch, and also re-enabled by
			// startLogin.
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			loginButton.setClickable(false);
			if (username != null && !"".equals(username)) {
				if (password != null && !"".equals(password)) {

					startLogin();
				} else {
					toast = Toast.makeText(LoginActivity.this, "请输入密码！",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					loginButton.setClickable(true);
				}
			} else {
				toast = Toast.makeText(LoginActivity.this, "请输入用户名！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loginButton.setClickable(true);
			}
			break;
		// Same exit steps as the back key, plus Util.activityExit.
		case R.id.home_case_history_three_btn_back://返回
			this.finish();
			Util.isDataChanged=true;
			lastMessage="";
			Util.activityExit(LoginActivity.this);
			break;
		case R.id.home_case_history_three_btn_refresh://注册
			Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			startActivity(registerIntent);
			Util.activitySkip(LoginActivity.this);
			break;
		// There are two registration entries: the title button opens RegisterActivity with
		// Util.activitySkip, while this text opens RegisterOneActivity directly.
		case R.id.tv_newuser://新用户
			startActivity(new Intent(LoginActivity.this, RegisterOneActivity.class));
			break;
		case R.id.tv_wjmm://忘记密码
			startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Returns false with a toast when the name or password is empty, and true otherwise. It sets
	 * username and password as a side effect and trims nothing.
	 */
	final boolean validateInput() {
		boolean ifTrue = true;
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		// The stored name replaces the typed one only when the two have the same length and the
		// stored name equals the typed first three characters + strloginnamecopy + the typed last
		// three characters. For a stored name of length 11, that is typed.substring(0, 3) +
		// strloginnamecopy + typed.substring(8).
		if ((preferences.getString("strloginname", null) != null) 
				&& (usernameEdit.getText().toString().length() == preferences.getString("strloginname", null).length())) {
			if (preferences.getString("strloginname", null).equals(
					usernameEdit.getText().toString().substring(0, 3)
					+ preferences.getString("strloginnamecopy", null)
					+ usernameEdit.getText().toString().substring(preferences.getString("strloginname", null).length() - 3))) {
				username = preferences.getString("strloginname", usernameEdit.getText().toString());
			} else {
				username = usernameEdit.getText().toString();
			}
		} else {
			username = usernameEdit.getText().toString();
		}
		
		password = passwordEdit.getText().toString();
		// The button is disabled before the checks and re-enabled only on the failure branches. On
		// success it is left disabled here.
		loginButton.setClickable(false);
		if (username != null && !username.equals("")) {
			if (password == null || password.equals("")) {
				toast = Toast.makeText(LoginActivity.this, "请输入密码！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				loginButton.setClickable(true);
				ifTrue = false;
			}
		} else {
			toast = Toast.makeText(LoginActivity.this, "请输入用户名或手机号！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			loginButton.setClickable(true);
			ifTrue = false;
		}

		return ifTrue;
	}
	
	
	String password;
	
	/**
	 * Created once per activity, so every login runs the same LoginResponseTask instance on a new
	 * thread.
	 */
	private Runnable loginRunnable = new LoginResponseTask(this);

	/**
	 * 开始登录。
	 */
	final void startLogin() {
		// The button is made clickable both before and after the request starts. With no network,
		// no dialog appears and nothing is sent.
		loginButton.setClickable(true);
		if (HttpUtil.checkNetwork(LoginActivity.this)) {
			Util.showLoadingDialog(this, R.string.login_message);
			// A fresh list is built on each call. The first four key names and values are fields
			// declared outside this class, followed by the current time and the credentials.
			loginParams = new ArrayList<BasicNameValuePair>();
			loginParams.add(new BasicNameValuePair(appNameKey, appPrefix));
			loginParams.add(new BasicNameValuePair(tokenKey, appKey));
			loginParams.add(new BasicNameValuePair(deviceKey, platformCode));
			loginParams.add(new BasicNameValuePair(dateKey, currentTime()));
			loginParams.add(new BasicNameValuePair("loginname", username));
			loginParams.add(new BasicNameValuePair("password", password));

			// Both fields are assigned before Thread.start, so the new thread sees these values of
			// loginParams and serverUrl2.
			serverUrl2 = ApiUrls.loginUrl;
			new Thread(loginRunnable).start();
		}
		loginButton.setClickable(true);
	}
	
	List<BasicNameValuePair> loginParams;
	String serverUrl2 = null;
	
	String username = "";
	
	/**
	 * Used only until initViews reads a stored createTime. It stays as is when login24 is not
	 * "true".
	 */
	String createTime = "2001-01-01 00:00:00";
	
	Toast toast;
	
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(getApplicationContext()); 
	}
	
	

}
