/*
 * Records which date field was clicked by copying its et_tag_id tag into activity.dateFormat, the
 * key BirthdayDateSetListener matches to choose the field that receives the picked date.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.app.util.Util;

/**将控件中保存的Tag赋给Activity变量,并隐藏点击后留下的小菜单
 */
class FieldTagClickListener implements View.OnClickListener
{
	final UserVerificationMyInfoActivity activity;
	
	FieldTagClickListener(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		//得出相应控件保存的Tag
		activity.dateFormat = (String) v.getTag(R.id.et_tag_id);
		Util.dismissViewDialog(v);
	}
}
