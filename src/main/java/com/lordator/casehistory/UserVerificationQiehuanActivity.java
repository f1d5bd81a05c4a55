/*
 * Shows a list screen that starts an asynchronous "projectsEntitiesList" request through HttpUtil
 * on every onResume. onCreate registers a QiehuanBroadcastReceiver for the action
 * "UserVerificationQiehuanActivity_lv_setAdapter", and onDestroy unregisters it. Taps on list
 * items go to ProjectSelectListener. The "intent11" extra decides the back button: with it, the
 * button is visible and finishes the screen; without it, the button is hidden, and a click sends a
 * "home_case_history_verification" broadcast instead.
 */
package com.lordator.casehistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.consult.adapter.SwitchTabAdapter;
import com.lordator.app.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

public class UserVerificationQiehuanActivity extends BaseActivity implements
		OnClickListener {
	private Button backButton; // 返回
	private Button refreshButton; // 刷新
	private TextView titleText;
	/**
	 * Created once per activity instance, so the same object is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver qiehuanBroadReceiver = new QiehuanBroadcastReceiver(this);
	ListView itemList3;
	String sourceTag;
	SwitchTabAdapter adapter;
	SharedPreferences.Editor editor;
	SharedPreferences loginPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_qiehuan);
		initViews();
		bindListeners();
		// Registration comes after initViews, once the list view exists.
		registerListReceiver();
	}

	private void registerListReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UserVerificationQiehuanActivity_lv_setAdapter");
		registerReceiver(qiehuanBroadReceiver, intentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext()); // 统计时长
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		// The current updateUrl is the default, so if the "shuoming" key is absent the previous
		// value stays.
		updateUrl =  preferences.getString("shuoming", updateUrl);
		// Fires on every resume, including when returning from another screen, so the request
		// repeats each time.
		HttpUtil.getAsync("projectsEntitiesList", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	/**
	 * 注销广播
	 */
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(qiehuanBroadReceiver);
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// getExtras() returns null when the launching Intent has no extras; the resulting
		// exception falls back to "".
		try {
			sourceTag = this.getIntent().getExtras().getString("intent11");
		} catch (Exception e) {
			sourceTag = "";
		}
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();
		titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.bingzhongxuanze);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		// Only the exact string "intent11" shows the back arrow; any other source hides the
		// button.
		if (sourceTag.equals("intent11")) {
			Drawable backDrawable = getResources().getDrawable(R.drawable.back);
			backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
					backDrawable.getMinimumHeight());
			backButton.setCompoundDrawables(backDrawable, null, null, null);
			backButton.setVisibility(View.VISIBLE);
		} else {
			Drawable backDrawable = getResources().getDrawable(
					R.drawable.shezhi);
			backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
					backDrawable.getMinimumHeight());
			backButton.setCompoundDrawables(backDrawable, null, null, null);
			backButton.setVisibility(View.GONE);
		}
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		refreshButton.setVisibility(View.INVISIBLE);
		itemList3 = (ListView) findViewById(R.id.user_verification_qiehuan_lv);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		itemList3.setOnItemClickListener(new ProjectSelectListener(this));
	}
 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			// With the tag the screen simply closes; otherwise it stays open and only sends the
			// broadcast.
			if (sourceTag.equals("intent11")) {
				finish();
			} else {
				Intent intent = new Intent(
						"home_case_history_verification");
				sendBroadcast(intent);
			}
			break;
		}
	}
}
