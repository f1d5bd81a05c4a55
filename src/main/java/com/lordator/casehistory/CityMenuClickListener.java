/*
 * Click listener that opens CityMenuActivity for a result under request code 8, so the pick
 * returns to the info activity's result callback with that code.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

class CityMenuClickListener implements View.OnClickListener
{
	final UserVerificationMyInfoActivity activity;
	
	CityMenuClickListener(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		//点击控件，跳转到CityMenuActivity界面中去让用户选择市区
		Intent intent = new Intent(activity,CityMenuActivity.class);
		activity.startActivityForResult(intent, 8);
	}
}
