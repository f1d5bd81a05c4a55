package com.lordator.casehistory;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xshmha.model.AuthInfo;
import com.lordator.xshmha.service.OwnPushService;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

class LoginResponseTask implements Runnable {
	final LoginActivity activity;

	LoginResponseTask(LoginActivity loginactivity) {
		super();
		activity = loginactivity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			String s2 = HttpUtil.httpPost(activity.serverUrl2,activity.loginParams, activity);
			Util.dismissDialogIfShowing(activity);
			JSONObject jsonobject = new JSONObject(s2);
			String s3 = jsonobject.getString("result");
			if (s3.equals("0")) {
				Util.dismissDialogIfShowing(activity);
				activity.loginButton.setClickable(true);
				final String msg = jsonobject.getString("msg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.toast = Toast.makeText(
								activity.getApplicationContext(),
								msg, Toast.LENGTH_SHORT);
						activity.toast.setGravity(Gravity.CENTER, 0, 0);
						activity.toast.show();
					}
				});
			} else {
				activity.stopService(new Intent(activity,
						OwnPushService.class));
				Util.startPushService(activity);

				JSONObject jsonobject1 = new JSONObject(URLDecoder.decode(
						jsonobject.getString("data"), "utf-8"));
				LoginActivity.lastErrorText = jsonobject1
						.getString("Activate");
				LoginActivity.versionCode = jsonobject1
						.getString("Address");
				LoginActivity.alarmTime = jsonobject1.getString("Avatar");
				LoginActivity.followUpNote = jsonobject1
						.getString("Cntacts");
				LoginActivity.followUpId = jsonobject1
						.getString("contactsMobile");
				LoginActivity.followUpTitle = jsonobject1
						.getString("DoctorName");
				LoginActivity.remarkText = jsonobject1
						.getString("HospitalName");
				LoginActivity.alarmTitle = jsonobject1.getString("ID");
				LoginActivity.alarmContent = jsonobject1.getString("IDCard");
				LoginActivity.alarmId = jsonobject1.getString("LoginName");
				LoginActivity.alarmTone = jsonobject1.getString("Mobile");
				LoginActivity.alarmRepeat = jsonobject1
						.getString("Realname");
				LoginActivity.medicineName = jsonobject1.getString("RoleID");
				LoginActivity.followUpTime = jsonobject1.getString("Sex");
				LoginActivity.versionName = jsonobject1.getString("Zipcode");
				LoginActivity.appVersion = jsonobject1.getString("TransPart");
				LoginActivity.appChannel = jsonobject1
						.getString("TransPartOther");
				LoginActivity.recordList = null;

				if (jsonobject1.getJSONObject("Projects") != null) {
					JSONObject jsonobject2 = jsonobject1
							.getJSONObject("Projects");

					LoginActivity.recordList = new ArrayList<AuthInfo>();
					AuthInfo recordinfo = new AuthInfo();
					recordinfo.setAccount(jsonobject2.getString("ID"));
					recordinfo.setPassword(jsonobject2
							.getString("ProjectName"));
					LoginActivity.recordList.add(recordinfo);
				}
				HttpUtil.postAsync("projectsEntitiesList",
						LoginActivity.recordList, activity, 0);

				if (LoginActivity.recordList.size() == 1) {
					BaseActivity.frequency = LoginActivity.recordList.get(0)
							.getAccount().toString();
					BaseActivity.usageMethod = LoginActivity.recordList.get(0)
							.getPassword().toString();

					activity.preferencesEditor.putString("Projects_ID",
							BaseActivity.frequency);
					activity.preferencesEditor.putString(
							"Projects_ProjectName", BaseActivity.usageMethod);

				}

				activity.preferencesEditor.putString("strloginname",
						activity.username);
				activity.preferencesEditor.putString("strpassword",
						activity.password);
				if (activity.isWithinOneDay(BaseActivity.currentTime(),
						activity.createTime)) {
					activity.preferencesEditor.putString("createTime",
							activity.preferences.getString("createTime",
									activity.createTime));
				} else {
					activity.preferencesEditor.putString("createTime",
							BaseActivity.currentTime());
				}
				activity.preferencesEditor.putString("login24", "true");
				activity.preferencesEditor.putString("Activate",
						LoginActivity.lastErrorText);
				activity.preferencesEditor.putString("Address",
						LoginActivity.versionCode);
				activity.preferencesEditor.putString("Avatar",
						LoginActivity.alarmTime);
				activity.preferencesEditor.putString("Cntacts",
						LoginActivity.followUpNote);
				activity.preferencesEditor.putString("ContactsMobile",
						LoginActivity.followUpId);
				activity.preferencesEditor.putString("DoctorName",
						LoginActivity.followUpTitle);
				activity.preferencesEditor.putString("HospitalName",
						LoginActivity.remarkText);
				activity.preferencesEditor.putString("ID",
						LoginActivity.alarmTitle);
				activity.preferencesEditor.putString("IDCard",
						LoginActivity.alarmContent);
				activity.preferencesEditor.putString("LoginName",
						LoginActivity.alarmId);
				activity.preferencesEditor.putString("Mobile",
						LoginActivity.alarmTone);
				activity.preferencesEditor.putString("Realname",
						LoginActivity.alarmRepeat);
				activity.preferencesEditor.putString("RoleID",
						LoginActivity.medicineName);
				activity.preferencesEditor.putString("Sex",
						LoginActivity.followUpTime);
				activity.preferencesEditor.putString("Zipcode",
						LoginActivity.versionName);
				activity.preferencesEditor.putString("shuoming", "1");
				LoginActivity.updateUrl = "1";
				activity.preferencesEditor.commit();

				Util.lastSyncFlag = "yes";

				if (BaseActivity.lastMessage == "fankui") {
					Intent intent = new Intent(activity,
							UserVerificationFeedbackActivity.class);
					activity.startActivity(intent);
					BaseActivity.lastMessage = "";
					activity.finish();
				} else if (BaseActivity.lastMessage == "jiankang") {
					Intent intent = new Intent(activity,
							HealthTipsActivity.class);
					activity.startActivity(intent);
					BaseActivity.lastMessage = "";
					activity.finish();
				} else if (BaseActivity.lastMessage == "newschool") {
					Intent intent = new Intent(activity,
							WebViewPagerActivity.class);
					intent.putExtra("title", "新生学苑");
					intent.putExtra("url", ApiUrls.appendAuthQuery(ApiUrls.xizeUrl));
					activity.startActivity(intent);
					BaseActivity.lastMessage = "";
					activity.finish();
				} else {
					activity.finish();
					Util.activityExit(activity);
				}
				activity.loginButton.setClickable(true);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		finally {
			activity.loginButton.setClickable(true);
			// 关闭提示框
			Util.dismissDialogIfShowing(activity);
		}

	}
}
