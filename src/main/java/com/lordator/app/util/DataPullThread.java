/*
 * Pulls the current user's visit records from the server in the background, stores them locally
 * and tells the requesting screen to refresh. When the local exam table has no rows for the user,
 * run first empties it and sets each patient's saved date to the sentinel "1900-1-1 00:00:00". It
 * then posts with the stored last date. On a result of 1 it parses "data", saves the visits,
 * applies the "delete" ids and broadcasts to the screen named by targetActivity. On an exception
 * only two screens are notified, so they fall back to local data.
 */
package com.lordator.app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.CaseHistoryFourActivity;
import com.lordator.casehistory.CaseHistoryTwoActivity;
import com.lordator.casehistory.HealthManagerActivity;
import com.lordator.casehistory.MainActivity;
import com.lordator.casehistory.UserVerificationMyInfoActivity;
import com.lordator.xshmha.db.ExamDao;
import com.lordator.xshmha.model.AuthInfo;
import com.lordator.xshmha.model.Visit;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class DataPullThread extends Thread {
	private final Context context;
	/**
	 * Fully qualified class name of the screen to notify; it is compared with Class.getName(), so
	 * a simple name matches no branch and nothing is broadcast.
	 */
	private final String targetActivity;

	DataPullThread(Context context, String targetActivity) {
		this.context = context;
		this.targetActivity = targetActivity;
	}

	public void run() {
		ExamDao aDao = new ExamDao(context);
		int count = aDao.countByUser(Util.getUserId(context));
		// A count of zero or less forces a full reload: the table is emptied and each patient's
		// date is set to the sentinel tested further down.
		if (count <= 0) {
			aDao.deleteAll();
			List<AuthInfo> patients = BaseActivity.recordList;
			if (patients != null && patients.size() > 0) {
				for (AuthInfo patient : patients) {
					HttpUtil.saveLastDate(patient.getAccount(), context, "1900-1-1 00:00:00");
				}
			}
		}

		String lastDate = HttpUtil.getDefaultLastDate(context);
		// Spaces become '+', which a query string reads back as a space, so "1900-1-1 00:00:00" is
		// sent as "1900-1-1+00:00:00".
		String site = ApiUrls.getDataUrl + "?appname=" + BaseActivity.appPrefix + "&token=" + BaseActivity.appKey
				+ "&device=" + BaseActivity.platformCode + "&userid=" + Util.getUserId(context) + "&Projectid="
				+ BaseActivity.projectId + "&Lastdate=" + lastDate.replace(' ', '+');
		Log.e("获取所有数据的URL：", site);

		String result = "";
		try {
			HttpUtil aHU = new HttpUtil();
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			result = aHU.httpPostText(site, pairs, context);

			List<Visit> visits = new ArrayList<Visit>();
			JSONObject jsonObj = new JSONObject(result);
			int resultInt = jsonObj.getInt("result");
			// Any other result stores nothing, sends no broadcast and leaves HttpUtil.connected
			// unchanged; the finally block still dismisses the dialog.
			if (resultInt == 1) {
				String datalist = jsonObj.getString("data");

				JSONArray array = new JSONArray(datalist);
				HttpUtil.saveConfigArray(array, visits, context, false);
				int len = visits.size();

				if (len > 0) {
					// The last visit's update date is saved under projectId and becomes the next
					// Lastdate.
					HttpUtil.saveLastDate(BaseActivity.projectId, context, visits.get(len - 1).getUpdateDate());
				}

				Log.d("date", lastDate);
				// lastDate was read before the new date was saved, so this reflects the start of
				// the run: the sentinel means a bulk insert, any other date means an incremental
				// save.
				if ("1900-1-1 00:00:00".equals(lastDate)) {
					int inserted = aDao.insertAll(visits);
					HttpUtil.deleteConfigByIds(jsonObj.getString("delete"), context);
					Log.d("len", inserted + "");
				} else {
					HttpUtil.saveConfigs(visits, context);
					HttpUtil.deleteConfigByIds(jsonObj.getString("delete"), context);
				}

				// 通知对应页面刷新
				if (MainActivity.class.getName().equals(targetActivity)) {
					Log.d(HttpUtil.TAG, "pullData----sendBroadCast");
					context.sendBroadcast(new Intent(Util.ACTION_PULL_DATA_SUCCESS));
				} else if (CaseHistoryFourActivity.class.getName().equals(targetActivity)) {
					context.sendBroadcast(new Intent(Util.ACTION_HISTORY));
				} else if (CaseHistoryTwoActivity.class.getName().equals(targetActivity)) {
					context.sendBroadcast(new Intent(Util.ACTION_CASE_HISTORY_INIT));
				} else if (UserVerificationMyInfoActivity.class.getName().equals(targetActivity)) {
					context.sendBroadcast(new Intent(Util.ACTION_USER_VERIFICATION_INIT));
				} else if (HealthManagerActivity.class.getName().equals(targetActivity)) {
					context.sendBroadcast(new Intent(Util.ACTION_USER_VERIFICATION_MYINFO_INIT));
				}
				HttpUtil.connected = true;
			}
		} catch (Exception e) {
			// Malformed JSON, a missing "data" or "delete" key and network failures all end up
			// here.
			Log.d(HttpUtil.TAG, String.valueOf(e.getMessage()));
			Log.d(HttpUtil.TAG, "数据没获取到，拿本地数据");
			if (MainActivity.class.getName().equals(targetActivity)) {
				context.sendBroadcast(new Intent(Util.ACTION_PULL_DATA_SUCCESS));
			} else if (CaseHistoryFourActivity.class.getName().equals(targetActivity)) {
				context.sendBroadcast(new Intent(Util.ACTION_HISTORY));
			}
			HttpUtil.connected = true;
			Util.dismissDialogIfShowing(context);
			return;
		} finally {
			Util.dismissDialogIfShowing(context);
		}
	}
}
