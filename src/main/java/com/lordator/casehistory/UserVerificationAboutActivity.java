/*
 * Shows an about screen with a title and an app version line; the back button closes the screen
 * and the refresh button is hidden. Views are looked up only after setContentView, and
 * MobclickAgent is told of each resume and pause.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于activity
 */
public class UserVerificationAboutActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * 标题
	 */
	private TextView titleView;
	
	/**
	 * 返回按钮
	 */
	private Button backButton;
	
	/**
	 * 刷新按钮
	 */
	private Button refreshButton;
	
	/**
	 * 版本信息
	 */
	private TextView contentView;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before initViews, since every findViewById there searches it.
		setContentView(R.layout.user_verification_about);
		
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		// Assigns the inherited preferences fields from the private "login" file, which is the
		// source of the version name read below.
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		preferencesEditor = this.preferences.edit();
		
		this.titleView = (TextView) findViewById(R.id.title_font);
		this.titleView.setText(R.string.guanyu);
		this.titleView.setVisibility(View.VISIBLE);
		
		this.backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable_back = getResources().getDrawable(R.drawable.back);
		// Bounds are set to the drawable's own minimum size because setCompoundDrawables draws
		// nothing for a drawable without bounds.
		drawable_back.setBounds(0,0,drawable_back.getMinimumWidth(),drawable_back.getMinimumHeight());
		this.backButton.setCompoundDrawables(drawable_back,null,null,null);
		this.backButton.setVisibility(View.VISIBLE);
		
		this.refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		this.refreshButton.setVisibility(View.GONE);
		
		this.contentView = (TextView) findViewById(R.id.user_verification_about_tv);
		// Falls back to appVersionName when the "login" preferences hold no "versionName".
		this.contentView.setText("掌控肝病 V" + preferences.getString("versionName", appVersionName));
	}
	
	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		// The refresh button is hidden and onClick has no case for its id, so this listener has no
		// effect.
		this.refreshButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			Util.activityExit(this);
			break;
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with onPause so the analytics agent sees when this screen enters and leaves the
	    // foreground.
	    MobclickAgent.onResume(getApplicationContext());
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(getApplicationContext());
	}
}
