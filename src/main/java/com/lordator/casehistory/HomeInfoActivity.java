/*
 * Shows an explanation panel. Confirming it stores shuoming=1 in the login preferences, then opens
 * the main screen when launched from LoginActivity; otherwise it broadcasts home_case_history and
 * closes. The back key opens LoadingInfoActivity instead of closing this screen.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordator.app.util.Util;

public class HomeInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout explainLayout;
	private Button confirmButton;
	
	private String fromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_info);
		initViews();
		setListeners();
	}
	private void initViews() {
		try {
			// A launch without extras throws here and falls back to an empty string, which takes
			// the broadcast branch in onClick.
			fromActivity = getIntent().getExtras().getString("intent11");
		} catch (Exception e) {
			fromActivity="";
		}
		explainLayout = (LinearLayout) findViewById(R.id.home_info_shuoming);
		explainLayout.setVisibility(View.VISIBLE);
		
		confirmButton = (Button) findViewById(R.id.home_info_btn);
		
		preferences = getSharedPreferences("login",MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}
	
	private void setListeners() {
		confirmButton.setOnClickListener(this);
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed: LoadingInfoActivity is started with boolean=1 and this activity is not
		// finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_info_btn:
			preferencesEditor.putString("shuoming", "1");
			// commit writes synchronously, so the flag is stored before either navigation branch
			// runs.
			preferencesEditor.commit();
			
			if (fromActivity.equals("LoginActivity")) {
				Intent intent1 = new Intent(HomeInfoActivity.this, MainActivity.class);
				startActivity(intent1);
				this.finish();
				Util.activityExit(HomeInfoActivity.this);
			}else {
				Intent intent = new Intent("home_case_history");
				sendBroadcast(intent);
				busy = true;
				HomeInfoActivity.this.finish();
			}
			
			break;
		default:
			break;
		}
	}
	
}
