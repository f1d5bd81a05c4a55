/*
 * Confirms deletion of a follow-up reminder. It reads the reminder's server ID from Util.entryList
 * at the dialog's position, puts it in the activity's request parameters and starts the activity's
 * DeleteTask against the VisitRemind delete URL.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;
import android.util.Log;

import com.lordator.app.util.Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

// OnClickListener 匿名内部类 - 确认删除随访提醒
class DeleteRemindListener implements android.content.DialogInterface.OnClickListener {

    final RemindActivity activity;
    private final int position;

    DeleteRemindListener(RemindActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

	public void onClick(DialogInterface dialog, int which) {
		// 删除指定记录
		activity.requestCode = position;
		String id = Util.entryList.get(position).getId(); // 获取删除项的ID
		// 创建请求参数
		activity.requestParams = new ArrayList<BasicNameValuePair>();
		activity.requestParams.add(new BasicNameValuePair("ID", id ));
		// 创建请求地址
		String url = RemindActivity.websiteUrl + "VisitRemind/Delete/?appname=" + BaseActivity.appPrefix + "&device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey;
		Log.e("删除随访提醒的地址", url + "" );
		// 发送删除请求
		activity.new DeleteTask().execute(url);
		// The shared follow-up alarm flag is cleared as soon as the task starts, without waiting
		// for the server reply.
		BaseActivity.followUpAlarmOn = false;
	}
	
}
