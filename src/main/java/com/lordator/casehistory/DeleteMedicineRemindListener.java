/*
 * Confirms deletion of the medicine reminder at a list position. It removes the local row,
 * broadcasts a cancel for the reminder's alarm and has the activity build the JSON for the change.
 * Online, it posts that JSON to the server in a background task. Offline, it queues the JSON as a
 * UserProfile record and reloads the list. All data passes through the activity's fields, so
 * buildJson must run before jsonText is read.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xshmha.model.RemindItem;
import com.lordator.xshmha.model.UserProfile;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// OnClickListener 匿名内部类 - 确认删除用药提醒
class DeleteMedicineRemindListener implements android.content.DialogInterface.OnClickListener {

    final RemindYaoActivity activity;
    private final int position;

    DeleteMedicineRemindListener(RemindYaoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

	public void onClick(DialogInterface dialog, int which) {
		activity.selectedPosition = position;
		// The item is held in entity so its request code can still be sent after its database row
		// is deleted.
		final RemindItem entity = Util.symptomList.get(position);
		int id = entity.getRowId();
		activity.reminderDao.deleteById(id);
		
		// 关闭广播
		BaseActivity.setConnected(false);
		// The broadcast names the alarm to stop by the reminder's request code.
		Intent intent = new Intent("alarmalertCallBroadcast");
		intent.putExtra("requestCode", entity.getRequestCode());
		activity.sendBroadcast(intent);
		
		activity.buildJson(position);
		
		if (HttpUtil.isNetworkAvailable(RemindYaoActivity.appContext)) {
			// 联网则发送网络请求
			activity.requestParams = new ArrayList<BasicNameValuePair>();
			activity.requestParams.add(new BasicNameValuePair("Data", activity.jsonText));
			String url = RemindYaoActivity.websiteUrl + "MedRemind/Syn/?device="+ BaseActivity.platformCode +"&token="+ BaseActivity.appKey;
			Log.e("删除用药提醒的地址", url + "" );
			activity.new DeleteReminderTask().execute(url);
			
		} else {
			// 断网则装填UserProfile
			activity.toast = Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();
			UserProfile model = new UserProfile();
			model.setType("3");
			model.setData(activity.jsonText);
			model.setUpdateTime(BaseActivity.currentTime());
			model.setDataType("A");
			model.setProjectId(BaseActivity.projectId);
			try {
				// Only the first array element's ID is stored. If jsonText is malformed, the save
				// is skipped but the list is still reloaded.
				JSONArray jsonArray = new JSONArray(activity.jsonText);
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				model.setExamineId(jsonObject.getString("ID"));
				activity.medicineStore.save(model);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.loadReminders();
		}
	}
	
}
