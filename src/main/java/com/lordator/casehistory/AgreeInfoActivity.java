/*
 * Displays the service agreement. The title and a scrollable detail text are filled from string
 * resources. The submit button and the back button both just finish the activity. Umeng analytics
 * tracking starts in onResume and stops in onPause.
 */
package com.lordator.casehistory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * ActivityName：AgreeInfoActivity.java
 * Description:	协议信息显示界面
 * 
 */
public class AgreeInfoActivity extends BaseActivity implements View.OnClickListener{
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	private Button submitButton;
	private TextView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_info);
		initViews();
		initListeners();
	}

	/**
	 * 绑定视图
	 */
	private void initViews(){
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText(R.string.xinshenghuifuwuxieyi);
		titleView.setTextColor(this.getResources().getColor(R.color.title_tv_color));
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = this.getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);	
		refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setCompoundDrawables(null, null, null, null);
		// Refresh is GONE, so it takes no space in the title bar.
		refreshButton.setVisibility(View.GONE);
		submitButton = (Button) this.findViewById(R.id.agreeinfo_btn_submit);
		detailView = (TextView) this.findViewById(R.id.agreeinfo_tv_detailed);
		detailView.setText(R.string.yinsibaohutiaolineirong);
		// ScrollingMovementMethod lets the TextView scroll long agreement text by itself, with no
		// surrounding ScrollView.
		detailView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	/**
	 * 绑定监听器
	 */
	private void initListeners(){
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	/**
	 * 实现单击监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreeinfo_btn_submit:
			// Submitting only closes the screen, the same as back. No acceptance is stored or
			// returned to the caller.
			finish();
			break;
		case R.id.home_case_history_three_btn_back:
			finish();
			break;
		}
	}
	
	/**
	 * activity的生命周期管理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each onResume is matched by MobclickAgent.onPause in onPause, so analytics count each
		// visit to this screen separately.
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
