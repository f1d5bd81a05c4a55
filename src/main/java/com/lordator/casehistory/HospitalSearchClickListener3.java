/*
 * On click, keeps the clicked view in activity.hospitalField so the result can be written there,
 * opens HospitalSearch with request code 99 and sets Util.isDataChanged to false.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lordator.app.util.Util;

class HospitalSearchClickListener3 implements View.OnClickListener
{
	final UserVerificationMyInfoActivity activity;
	
	HospitalSearchClickListener3(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		//点击输入框跳转到医院搜索界面，获取输入数据，让用户输入所在医院
		Intent intent = new Intent(activity,HospitalSearch.class);
		// Only an EditText may carry this listener; any other view fails the cast.
		activity.hospitalField = (EditText) v;
		activity.startActivityForResult(intent, 99);
		Util.isDataChanged=false;
	}
}
