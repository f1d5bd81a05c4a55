/*
 * Touch listener for a LinearLayout row: it stores the row's child with id 11 as
 * activity.hospitalField, opens HospitalSearch under request code 99 and clears
 * Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lordator.app.util.Util;

class HospitalSearchTouchListener2 implements View.OnTouchListener
{
	final UserVerificationMyInfoActivity activity;
	
	HospitalSearchTouchListener2(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		//点击EditText跳转到医院搜索界面，让用户输入所在医院
		activity.hospitalField = (EditText) ((LinearLayout)v).findViewById(11);
		Intent intent = new Intent(activity, HospitalSearch.class);
		activity.startActivityForResult(intent, 99);
		Util.isDataChanged = false;
		// False leaves the event unconsumed.
		return false;
	}
}
