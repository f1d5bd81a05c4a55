/*
 * Loads the feedback conversation by posting to activity.refreshUrl with no parameters, then
 * parses the reply on the UI thread in show. A "result" of 0 only toasts the server message.
 * Otherwise each entry of "data" becomes a Setting in activity.opinions, a new token is stored in
 * the session and as the single saved FeedbackGroup, a fixed greeting is appended and the list is
 * reversed. Both branches send message 521 and then call mergePendingOpinions.
 */
package com.lordator.casehistory;

import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xshmha.bean.FeedbackGroup;
import com.lordator.xshmha.model.Setting;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.SessionManager;
import com.lordator.app.util.Util;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class UserVerificationFeedbackLoadThread implements Runnable {

	final UserVerificationFeedbackActivity activity;

	UserVerificationFeedbackLoadThread(UserVerificationFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseActivity.errorToastEnabled = true;
		final String str = HttpUtil.httpPost(activity.refreshUrl, new ArrayList<BasicNameValuePair>(), activity);
		// The list is the adapter's, so it is changed on the main thread only.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				show(str);
			}
		});
	}

	/**
	 * Any exception, including bad JSON or a missing key, is caught below, so the steps after the
	 * failing line are skipped and no 521 message is sent.
	 */
	void show(String str) {
		try {
			Util.dismissDialogIfShowing(activity);
			
			JSONObject jsonObject = new JSONObject(str);
						
			// getInt needs a numeric "result"; any nonzero value takes the data branch.
			if (jsonObject.getInt("result") == 0) {
				activity.toast = Toast.makeText(activity, jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
				
				activity.message = new Message();
				activity.message.what = 521;
				activity.handler.sendMessage(activity.message);
			} else {
				JSONArray array = jsonObject.getJSONArray("data");
				String timeStamp = "";
				// The token is the first entry's CreateDate; with entries A, B and C it is A's
				// date. An empty array falls back to activity.timeStamp.
				if (array.length() > 0) {
					timeStamp = array.getJSONObject(0).getString("CreateDate");
					for (int i=0; i<array.length(); i++) {
						// opt returns null for an index with no value, but the loop stays inside
						// array.length().
						JSONObject _json = (JSONObject)array.opt(i);
						Setting setting = new Setting();
						setting.setKey(_json.getString("ID"));
						setting.setMessage(_json.getString("Message"));
						setting.setCreateDate(_json.getString("CreateDate"));
						setting.setOpinionType(_json.getString("OpinionType"));
						activity.opinions.add(setting);
					}
				} else {
					timeStamp = activity.timeStamp;
				}
			
				SessionManager.setToken(timeStamp);
				
				FeedbackGroup feedbackGroup = new FeedbackGroup();
				feedbackGroup.setLastUpdateTime(SessionManager.getToken());
				// Stored groups are cleared before the one new group is inserted; handler code 211
				// later reads the last stored group's time as its token.
				activity.dbHelper2.deleteAll();
				activity.dbHelper2.insert(feedbackGroup);
				
				Setting opinion = new Setting();
				opinion.setKey("");
				opinion.setMessage("您好，谢谢使用晨光社");
				opinion.setCreateDate("");
				opinion.setOpinionType("2");
				// The greeting is added last so that the reverse below puts it first; with
				// opinions holding A and B, [A, B, G] becomes [G, B, A].
				activity.opinions.add(opinion);
				
				Collections.reverse(activity.opinions);
				activity.message = new Message();
				activity.message.what = 521;
				activity.handler.sendMessage(activity.message);																				
			}

			// This is called after either branch but is skipped when an exception is thrown.
			activity.mergePendingOpinions();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// A second dismissal in finally also covers the exception path.
			Util.dismissDialogIfShowing(activity);
		}
	}
}
