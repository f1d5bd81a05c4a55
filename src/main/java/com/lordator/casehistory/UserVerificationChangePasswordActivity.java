/*
 * Lets a logged-in user change their password. A click on submit reads all three fields and checks
 * that each is filled and that the new and confirm entries are 8 to 16 characters long and equal.
 * Only then, and only if a network is present, does it build the request URL and parameters into
 * instance fields, show a loading dialog and start requestRunnable on a fresh thread. The back
 * button hides the soft keyboard, finishes the screen and calls Util.activityExit.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserVerificationChangePasswordActivity extends BaseActivity implements OnClickListener{
	private TextView titleView;

	private Button backButton;

	private Button refreshButton;

	private Button submitButton;

	private EditText oldPasswordEdit;

	private EditText newPasswordEdit;

	private EditText confirmPasswordEdit;

	private String oldPassword;

	private String newPassword;

	private String confirmPassword;

	String requestUrl = null;
	
	List<BasicNameValuePair> requestParams;
	
	Toast toast;

	/**
	 * Created once, at construction, with a reference to this activity; every valid submit wraps
	 * this same object in a new Thread.
	 */
	private Runnable requestRunnable = new UserVerificationChangePasswordThread(this);
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.change_password);
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		
		 
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.xiugaimima);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable_back = getResources().getDrawable(R.drawable.back);
		drawable_back.setBounds(0, 0, drawable_back.getMinimumWidth(), drawable_back.getMinimumHeight());
		backButton.setCompoundDrawables(drawable_back, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		
		submitButton = (Button) findViewById(R.id.change_password_btn_tjmm);		
		oldPasswordEdit=(EditText)findViewById(R.id.change_password_et_phonenumber);
		newPasswordEdit=(EditText)findViewById(R.id.change_password_et_yzm);
		confirmPasswordEdit=(EditText)findViewById(R.id.change_password_et_newmm);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The three entries are read on every click, including back, before the view id is
		// checked.
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		switch (view.getId()) {
		case R.id.change_password_btn_tjmm:
			// Checks run in a fixed order, and each failure shows one centered toast and returns,
			// so only the first problem is reported; for example, empty old and new fields report
			// only the old one.
			if(oldPassword==null||oldPassword.equals("")){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "请输入旧密码！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(newPassword==null||newPassword.equals("")){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "请输入新密码！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(confirmPassword==null||confirmPassword.equals("")){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "请输入确认密码！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Length bounds are inclusive: 8 and 16 characters pass, while 7 or 17 fail.
			if(newPassword.length()<8 || newPassword.length()>16){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "新密码长度不对！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(confirmPassword.length()<8 || confirmPassword.length()>16){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "确认密码长度不对！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(!newPassword.equals(confirmPassword)){
				toast = Toast.makeText(UserVerificationChangePasswordActivity.this, "两次密码输入不一致！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			boolean network = HttpUtil.checkNetwork(UserVerificationChangePasswordActivity.this);
			// With no network this method sends nothing and shows no message of its own, so the
			// form stays as entered.
			if (network) {
				// The request fields are rebuilt on every valid submit, replacing the list from
				// any earlier one.
				requestUrl = websiteUrl + "User/SetPassword/";
				requestParams = new ArrayList<BasicNameValuePair>();

				requestParams.add(new BasicNameValuePair(BaseActivity.appNameKey, BaseActivity.appPrefix));
				requestParams.add(new BasicNameValuePair(BaseActivity.tokenKey, BaseActivity.appKey));
				requestParams.add(new BasicNameValuePair(BaseActivity.deviceKey, BaseActivity.platformCode));
				// projectid is sent from projectId and userid from loginUserId, both inherited
				// fields.
				requestParams.add(new BasicNameValuePair("projectid", projectId));
				requestParams.add(new BasicNameValuePair("userid", loginUserId));
				requestParams.add(new BasicNameValuePair("oldpassword", oldPassword));
				// confirmPassword is sent as the new password; after the equality check above it
				// is identical to newPassword.
				requestParams.add(new BasicNameValuePair("password", confirmPassword));
				// The loading dialog is opened before the thread starts, and this method does not
				// dismiss it.
				Util.showLoadingDialog(UserVerificationChangePasswordActivity.this, R.string.submit_message);
				new Thread(requestRunnable).start();

			}
			break;
		case R.id.home_case_history_three_btn_back:
			InputMethodManager inputMethodManagerBack = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before finish, using the window token of the currently
			// focused view.
			inputMethodManagerBack.hideSoftInputFromWindow(UserVerificationChangePasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			Util.activityExit(this);
			break;
		
		}
		
	
		
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with onPause so the analytics agent records when this screen is in the
	    // foreground.
	    MobclickAgent.onResume(getApplicationContext());
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(getApplicationContext());
	}
	
}
