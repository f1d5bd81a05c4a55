/*
 * Deleting a reminder touches local storage, broadcast listeners and the server in that order. The
 * item is looked up by position in Util.syncedList and removed from activity.database, and
 * activity.buildReminderJson(position) runs before either branch reads activity.recordsJsonText.
 * With a network, DeleteTask posts that payload. Without one, a toast is shown, a UserProfile
 * record holding the payload is saved to activity.visitDatabase, and the list is reloaded.
 */
package com.lordator.casehistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.Resident;
import com.lordator.xshmha.model.UserProfile;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms deleting the reminder at position in Util.syncedList: removes it locally, tells
 * listeners, then syncs online or queues the change offline.
 */
class RemindDeleteConfirmListener implements
		DialogInterface.OnClickListener {

	/**
	 * This is the index into Util.syncedList fixed when the dialog was built; the clicked button
	 * index i passed to onClick is ignored.
	 */
	private final int position;
	final RemindActivity activity;

	RemindDeleteConfirmListener(RemindActivity remindactivity, int i) {
		activity = remindactivity;
		position = i;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		activity.requestCode = position;
		Resident resident = Util.syncedList
				.get(position);
		int j = resident.getRowId();
		// The local row is keyed by the item's row id, not its list position.
		activity.database.deleteById(j);
		activity.buildReminderJson(position);
		String s = resident.getAlarm();
		BaseActivity.followUpAlarmOn = false;
		Intent intent = new Intent("alarmalertCallTimePickBroadcast");
		// Listeners get the item's getAlarm value under "requestCodeFollowUp".
		intent.putExtra("requestCodeFollowUp", s);
		activity.sendBroadcast(intent);
		// reloadData is called only in the offline branch below.
		if (HttpUtil.checkNetwork(RemindActivity.appContext)) {
			activity.requestParams = new ArrayList();
			activity.requestParams.add(new BasicNameValuePair("Data",
					activity.recordsJsonText));
			String s1 = (new StringBuilder(String
					.valueOf(RemindActivity.websiteUrl))).append(
					"VisitRemind/Syn/?device=").append(
					BaseActivity.platformCode).append("&token=")
					.append(BaseActivity.appKey).toString();
			activity.new DeleteTask().execute(new String[] { s1 });
		} else {
			activity.toast = Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();
			// offline: queue the deletion for a later sync
			try {
				JSONArray jsonarray = new JSONArray(
						activity.recordsJsonText);
				// The first object of the payload array supplies the ID stored as examineId; an
				// empty array or a missing ID throws and is printed, so nothing is queued, though
				// reloadData still runs.
				JSONObject jsonobject = jsonarray.getJSONObject(0);
				UserProfile userprofile = new UserProfile();
				userprofile.setType("2");
				userprofile
						.setData(activity.recordsJsonText);
				userprofile.setUpdateTime(BaseActivity.currentTime());
				userprofile.setDataType("A");
				userprofile.setProjectId(BaseActivity.projectId);
				userprofile.setExamineId(jsonobject.getString("ID"));
				activity.visitDatabase
						.save(userprofile);
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			activity.reloadData();
		}
	}
}
