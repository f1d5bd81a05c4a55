/*
 * Fetches reminders from url on a worker thread and uses only the last one to maintain two stored
 * values: the next alarm time under "Alarm" + remindType, and the record's UpdateDate under
 * remindType. A future time is saved, while a past time or a deleted reminder passes the old alarm
 * to clearExpiredAlarm. Both the empty and non-empty branches finish by sending messageWhat to the
 * activity's handler.
 */
package com.lordator.casehistory;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class RemindLastDateThread extends Thread {
	final MainActivity activity;
	private final String url;
	/**
	 * MainMessageHandler acts only on 2, 72 and 74; any other code sent here does nothing.
	 */
	private final int messageWhat;
	/**
	 * "remind" selects the VisitTime path; every other value is handled as a medication reminder
	 * using BeginDate and MedTime.
	 */
	private final String remindType;

	RemindLastDateThread(MainActivity mainactivity, String s, int i,
			String s1) {
		super();
		activity = mainactivity;
		url = s;
		messageWhat = i;
		remindType = s1;
	}

	@Override
	public void run() {
		HttpUtil http = new HttpUtil();
		String result = http.httpGetText(url, activity);
		// An empty body skips parsing but still notifies the handler in the else branch.
		if (!"".equals(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getInt("result") == 1) {
					JSONArray jsonArray1 = new JSONArray(jsonObject
							.getString("data"));

					if (jsonArray1.length() > 0) { // 只考虑最后一条提醒
						JSONObject jsonnewsData1 = jsonArray1
								.getJSONObject(jsonArray1.length() - 1);
						String updatetime = "";

						if ("remind".equals(remindType)) { // 复诊提醒
							String visittime = jsonnewsData1
									.getString("VisitTime");
							Date datenow = new Date();
							// VisitTime is parsed and reformatted through dateFormat, so the saved
							// string has the same form as the reformatted deletion time compared
							// against it later.
							Date date = activity.dateFormat
									.parse(visittime);
							updatetime = activity.dateFormat
									.format(date);
							// Only a reminder still in the future has its alarm time and
							// UpdateDate saved; for a past one, the previously saved alarm is read
							// and handed to clearExpiredAlarm.
							if (date.getTime() > datenow.getTime()) {
								HttpUtil.saveLastDateFor(
										BaseActivity.projectId, activity,
										updatetime, "Alarm" + remindType);
								HttpUtil.saveLastDateFor(
										BaseActivity.projectId, activity,
										jsonnewsData1
												.getString("UpdateDate"),
												remindType);
							} else {
								String oldTime = HttpUtil.getLastDate(activity, "Alarm" + remindType);
								activity.clearExpiredAlarm(oldTime, remindType);
							}
						} else { // 用药提醒
							String starttime = jsonnewsData1
									.getString("BeginDate");
							String ringtime = jsonnewsData1
									.getString("MedTime");
							// BeginDate D and MedTime T give "D T"; dateFormat must parse that
							// combined form, or the exception ends in the catch.
							updatetime = starttime.concat(" ") + ringtime;
							Date datenow = new Date();
							Date date = activity.dateFormat
									.parse(updatetime);
							activity.dateFormat.format(date);
							if (date.getTime() > datenow.getTime()) {
								HttpUtil.saveLastDateFor(
										BaseActivity.projectId, activity,
										updatetime, "Alarm" + remindType);
								HttpUtil.saveLastDateFor(
										BaseActivity.projectId, activity,
										jsonnewsData1
												.getString("UpdateDate"),
												remindType);
							} else {
								String oldTime = HttpUtil.getLastDate(activity, "Alarm" + remindType);
								activity.clearExpiredAlarm(oldTime, remindType);
							}

						}

					} else {
						// With no current reminders, the server's delete list decides. If its last
						// entry's time string equals the saved alarm, that alarm is blanked.
						String oldTime = HttpUtil.getLastDate(activity, "Alarm" + remindType);
						JSONArray deleteddateArray = new JSONArray(
								jsonObject.getString("delete"));
						if (deleteddateArray.length() > 0) {
							JSONObject object = deleteddateArray
									.getJSONObject(deleteddateArray.length() - 1);
							if ("remind".equals(remindType)) { // 复诊提醒
								String deleteVisittime = object.getString("VisitTime");
								Date deletedate = activity.dateFormat
										.parse(deleteVisittime);
								String deletetime = activity.dateFormat
										.format(deletedate);
								if (deletetime != null && oldTime != null && deletetime.equals(oldTime)) {
									HttpUtil.saveLastDateFor(
											BaseActivity.projectId, activity,
											"", "Alarm" + remindType);
								}
							} else { // 用药提醒
								String deleteRingtime = object.getString("MedTime");
								String deleteStartTime  = object.getString("BeginDate");
								String deletetime = deleteStartTime.concat(" ") + deleteRingtime;
								// This is a plain string comparison, so the combined BeginDate and
								// MedTime must match the saved alarm exactly.
								if (deletetime != null && oldTime != null && deletetime.equals(oldTime)) {
									HttpUtil.saveLastDateFor(
											BaseActivity.projectId, activity,
											"", "Alarm" + remindType);
								}
							}
							// clearExpiredAlarm receives the alarm time read before any blanking,
							// both when the delete list matched and when it did not.
							activity.clearExpiredAlarm(oldTime, remindType);
						}else{
							activity.clearExpiredAlarm(oldTime, remindType);
						}

					}
				}
			} catch (Exception e) {
				Util.logError(MainActivity.class, "getRemindLastDate", e);
			} finally {
				// Runs even when parsing fails or result is not 1, so the activity is notified
				// once for each fetch.
				activity.handler.sendEmptyMessage(messageWhat);
			}

		}else {
			activity.handler.sendEmptyMessage(messageWhat);
		}
	}
}
