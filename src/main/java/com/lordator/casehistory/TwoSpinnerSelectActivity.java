/*
 * The incoming SELECTED_LEFT and SELECTED_RIGHT extras are the defaults. One onClick handles both
 * the back button and a tap on the ValuePicker, which acts as confirm.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.xshmha.view.ValuePicker;

/**
 * 省份城市选择页面：返回 SELECTED_LEFT（省份）和 SELECTED_RIGHT（城市）。
 * 选中的省份id和城市id由 ValuePicker 的监听写入 BaseActivity.lastSyncTime 和 BaseActivity.deviceId。
 */
public class TwoSpinnerSelectActivity extends BaseActivity implements OnClickListener {
	private ValuePicker valuePicker;
	private Button backButton;
	/**
	 * Null when the caller sent no extra, and then returned as null unless a new choice is made.
	 */
	private String selectedLeft;
	private String selectedRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_spinner_select);
		selectedLeft = getIntent().getStringExtra("SELECTED_LEFT");
		selectedRight = getIntent().getStringExtra("SELECTED_RIGHT");

		TextView titleText = (TextView) findViewById(R.id.title_font);
		titleText.setText(R.string.shengfenchengshi);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.home_case_history_three_btn_refresh).setVisibility(View.GONE);

		valuePicker = (ValuePicker) findViewById(R.id.layout);
		valuePicker.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_case_history_three_btn_back) {
			// Back finishes without setResult, so the caller gets RESULT_CANCELED and no data.
			finish();
			return;
		}
		// 确定：未重新选择的一项保留传入的值
		if (valuePicker.getProvinceText() != null) {
			// The city text is copied whenever the province text is non-null, even if the city
			// text is null.
			selectedLeft = valuePicker.getProvinceText();
			selectedRight = valuePicker.getCityText();
		}
		Intent data = new Intent();
		data.putExtra("SELECTED_LEFT", selectedLeft);
		data.putExtra("SELECTED_RIGHT", selectedRight);
		// Any other view with this activity as its listener also ends up here and confirms.
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
