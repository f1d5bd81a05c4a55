/*
 * Touch listener for a LinearLayout row that opens HospitalSearch under request code 99, stores
 * the row's child with id 11 as activity.hospitalField and clears Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordator.app.util.Util;

class HospitalSearchTouchListener22 implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	
	HospitalSearchTouchListener22(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		//点击EditText跳转到医院搜索界面，让用户输入所在医院
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		// startActivityForResult returns before any result is delivered, so hospitalField is set
		// before the result callback can run; the view must be a LinearLayout.
		activity.hospitalField = (EditText) ((LinearLayout)v).findViewById(11);
		Util.isDataChanged = false;
		return false;
	}
}
