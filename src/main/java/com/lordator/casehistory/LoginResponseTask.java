/*
 * Posts the login parameters on a worker thread and turns the reply into either an error toast or
 * a full signed-in state. On success it restarts the push service and decodes the user record. It
 * copies that record into LoginActivity's static fields and into SharedPreferences, and registers
 * the project list. It then opens the screen named by BaseActivity.lastMessage, or simply closes.
 * The finally block re-enables the login button and dismisses the progress dialog whatever path
 * ran.
 */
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
			// Blocking network call, which is why this whole task runs off the UI thread.
			String s2 = HttpUtil.httpPost(activity.serverUrl2,activity.loginParams, activity);
			Util.dismissDialogIfShowing(activity);
			JSONObject jsonobject = new JSONObject(s2);
			String s3 = jsonobject.getString("result");
			// result is compared as a string: "0" means rejected, and msg carries the text shown
			// to the user; any other value is treated as success.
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
				// The push service is stopped and then started again, so it runs afresh after this
				// login.
				activity.stopService(new Intent(activity,
						OwnPushService.class));
				Util.startPushService(activity);

				// data is URL-encoded JSON text, so it is decoded as UTF-8 before parsing. Each
				// getString below throws if its key is missing, which sends control to the catch
				// before anything is committed.
				JSONObject jsonobject1 = new JSONObject(URLDecoder.decode(
						jsonobject.getString("data"), "utf-8"));
				LoginActivity.activated = jsonobject1
						.getString("Activate");
				LoginActivity.userAddress = jsonobject1
						.getString("Address");
				LoginActivity.avatar = jsonobject1.getString("Avatar");
				LoginActivity.contacts = jsonobject1
						.getString("Cntacts");
				LoginActivity.contactsMobile = jsonobject1
						.getString("contactsMobile");
				LoginActivity.userDoctorName = jsonobject1
						.getString("DoctorName");
				LoginActivity.userHospitalName = jsonobject1
						.getString("HospitalName");
				LoginActivity.loginUserId = jsonobject1.getString("ID");
				LoginActivity.idCard = jsonobject1.getString("IDCard");
				LoginActivity.loginName = jsonobject1.getString("LoginName");
				LoginActivity.mobile = jsonobject1.getString("Mobile");
				LoginActivity.realName = jsonobject1
						.getString("Realname");
				LoginActivity.roleId = jsonobject1.getString("RoleID");
				LoginActivity.sex = jsonobject1.getString("Sex");
				LoginActivity.userZipcode = jsonobject1.getString("Zipcode");
				LoginActivity.appVersion = jsonobject1.getString("TransPart");
				LoginActivity.appChannel = jsonobject1
						.getString("TransPartOther");
				// Reset first so a project list from an earlier login does not carry into this
				// one.
				LoginActivity.recordList = null;

				// Only one Projects object is read, so the list holds at most one AuthInfo. Its
				// account field carries the project ID and its password field carries the
				// ProjectName.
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

				// With exactly one project, that project becomes the current one and is persisted
				// under Projects_ID and Projects_ProjectName.
				if (LoginActivity.recordList.size() == 1) {
					BaseActivity.projectId = LoginActivity.recordList.get(0)
							.getAccount().toString();
					BaseActivity.projectName = LoginActivity.recordList.get(0)
							.getPassword().toString();

					activity.preferencesEditor.putString("Projects_ID",
							BaseActivity.projectId);
					activity.preferencesEditor.putString(
							"Projects_ProjectName", BaseActivity.projectName);

				}

				// Credentials and profile values are only staged in the editor here; they are
				// written together by the single commit further down.
				activity.preferencesEditor.putString("strloginname",
						activity.username);
				activity.preferencesEditor.putString("strpassword",
						activity.password);
				// When isWithinOneDay holds for now and activity.createTime, the stored createTime
				// is kept, falling back to activity.createTime if none is stored; otherwise the
				// window restarts from the current time.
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
						LoginActivity.activated);
				activity.preferencesEditor.putString("Address",
						LoginActivity.userAddress);
				activity.preferencesEditor.putString("Avatar",
						LoginActivity.avatar);
				activity.preferencesEditor.putString("Cntacts",
						LoginActivity.contacts);
				activity.preferencesEditor.putString("ContactsMobile",
						LoginActivity.contactsMobile);
				activity.preferencesEditor.putString("DoctorName",
						LoginActivity.userDoctorName);
				activity.preferencesEditor.putString("HospitalName",
						LoginActivity.userHospitalName);
				activity.preferencesEditor.putString("ID",
						LoginActivity.loginUserId);
				activity.preferencesEditor.putString("IDCard",
						LoginActivity.idCard);
				activity.preferencesEditor.putString("LoginName",
						LoginActivity.loginName);
				activity.preferencesEditor.putString("Mobile",
						LoginActivity.mobile);
				activity.preferencesEditor.putString("Realname",
						LoginActivity.realName);
				activity.preferencesEditor.putString("RoleID",
						LoginActivity.roleId);
				activity.preferencesEditor.putString("Sex",
						LoginActivity.sex);
				activity.preferencesEditor.putString("Zipcode",
						LoginActivity.userZipcode);
				activity.preferencesEditor.putString("shuoming", "1");
				LoginActivity.updateUrl = "1";
				// commit writes synchronously, so the values are stored before the next screen
				// opens.
				activity.preferencesEditor.commit();

				Util.lastSyncFlag = "yes";

				// lastMessage names a destination recorded before login. Each match opens that
				// screen, clears the marker so it is used once, and finishes the login screen.
				// Values such as "me" or "guanli" set by MainTabTouchListener fall through to the
				// plain close.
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
			// Network, decoding and JSON failures are only printed; the finally block still
			// restores the button and closes the dialog.
			exception.printStackTrace();
		}
		finally {
			// Runs on every path, so the button does not stay unclickable after an attempt.
			activity.loginButton.setClickable(true);
			// 关闭提示框
			Util.dismissDialogIfShowing(activity);
		}

	}
}
