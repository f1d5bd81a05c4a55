/*
 * Shows one tappable row and overrides Back. A tap broadcasts "home_case_history_verification"
 * only while syncEnabled is false. Back opens LoadingInfoActivity with "boolean" set to "1"
 * instead of closing.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

public class CaseHistoryOneActivity extends BaseActivity implements
	OnClickListener
{
	private LinearLayout lineLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_case_history_one);
		this.initViews();
		this.initListeners();
	}

	/**
	 * 初始化
	 */
	private void initViews()
	{
		lineLayout = (LinearLayout) this.findViewById(R.id.case_one_line);
	}

	private void initListeners()
	{
		lineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.case_one_line:
			// When syncEnabled is true the tap does nothing.
			if (syncEnabled == false)
			{
				sendBroadcast(new Intent("home_case_history_verification"));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent next = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("boolean", "1");
			next.putExtras(bundle);
			startActivity(next);
			// Returning true consumes Back, so the default finish never runs for this key.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume()
	{
		super.onResume();
        MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
        MobclickAgent.onPause(getApplicationContext());
	}
}
