/*
 * Start-up and exit screen. With the "boolean" extra set to "1" it only moves the task to the back
 * and finishes, which is how HospitalStyleActivity leaves the app. Otherwise it sends message 1 to
 * LoadingInfoHandler, saves the package's version code, name and package name into the "login"
 * prefs, and checks the server for a newer version with VersionCheckTask. A positive reply stores
 * the new URL and version name and posts msgUpdateVersion to the handler. scheduleNavigation picks
 * the guide or the main screen from the "isFirstIn" pref, and banbengengxin opens the update URL
 * at once on Wi-Fi or asks first on other networks.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingInfoActivity extends BaseActivity {

	// ------------ 检查版本更新 -----------
	private String versionUrl2;//检查版本的url
	private View lineLayout;

	/**
	 * Read from the "boolean" extra; any value but "1", or no extras at all, starts the normal
	 * loading path.
	 */
	private String showFlag = "0";// 为1时退出程序

	/**
	 * 判断是否是第一次登入
	 */
	boolean isFirstIn = false;

	/**
	 * 新版本地址
	 */
	String newVersionUrl = "";

	/**
	 * 新版本
	 */
	String newVersionName = "";

	/**
	 * 用户登录界面
	 */
	private final int msgNavigate = 1000;

	/**
	 * 显示读条界面
	 */
	private final int msgShowProgress = 1001;

	/**
	 * 版本更新
	 */
	private final int msgUpdateVersion = 1002;

	/**
	 * 延时
	 */
	private final long delayMillis = 0;

	/**
	 * The message codes below and the literal 1 sent in onCreate are queued on this handler, which
	 * receives this activity.
	 */
	Handler handler = new LoadingInfoHandler(this);

	private final String prefsName = "login";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// A set login flag is cleared and the activity finishes, but the rest of onCreate still
		// runs because finish() only schedules the close.
		if(Util.loginFlag) {
			Util.loginFlag = false;
			finish();
		}
		
		// 布局
		setContentView(R.layout.loading_info);

		// The BaseActivity preferences fields are reused later by openUpdateUrl and
		// scheduleNavigation.
		preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		lineLayout = findViewById(R.id.line_layout);

		// 获取标志，为1时退出程序
		try {
			// getExtras() may be null, and the resulting exception falls back to "0".
			showFlag = getIntent().getExtras().getString("boolean");
		} catch (Exception e) {
			showFlag = "0";
		}

		if ("1".equals(showFlag)) {
			// 退出整个应用程序
			// 方案一： 退到主程序 并结束主程序
			moveTaskToBack(true);
			// The task is moved to the back first, so finishing this activity leaves the app in
			// the background instead of showing the previous screen.
			finish();
		} else {
			// 延时打开
			handler.sendEmptyMessage(1);

			/**
			 * 获取版本号
			 */
			try {
				PackageManager packageManager = getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				// appVersionName holds the version name and appPackageName the package name. All
				// three go into the "login" prefs.
				// The int version code lives in BaseActivity.appVersionCode (MainActivity reads it back
				// from the "versionCode" pref into the same field).
				appVersionCode = packageInfo.versionCode;
				appVersionName = packageInfo.versionName;
				appPackageName = packageInfo.packageName;
				preferencesEditor.putInt("versionCode", appVersionCode);
				preferencesEditor.putString("versionName", appVersionName);
				preferencesEditor.putString("packageNames", appPackageName);
				// commit() writes synchronously, so the values are stored before the version check
				// starts.
				preferencesEditor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Runs after the version block so appVersionCode is set. For example, a versionCode of 12
			// makes the query carry "&vid=12".
			checkAppVersion();
		}
	}

	/**
	 * 从服务器获取最新版本信息
	 */
	private void checkAppVersion() {
		// 检查网络状态是否正常
		if (HttpUtil.checkNetwork(this)) {
			// 服务器地址
			versionUrl2 = versionUrl + "&vid=" + appVersionCode + "&signature=" + packageName;
			// The trim only strips leading and trailing whitespace from the assembled URL.
			versionUrl2 = versionUrl2.trim();
			// Runs only when HttpUtil reports a network; otherwise no update check happens on this
			// start.
			new VersionCheckTask().execute(new String[] { versionUrl2 });
		}
	}

	/**
	 * 执行版本更新
	 * 
	 * @param url
	 */
	public void banbengengxin(String url) {
		// 检查网络类型
		Log.e("LoadingInfoActivity", "LoadingInfoActivity.this________进行中banbengengxin()");
		// On Wi-Fi the update URL opens without asking; on any other network the user must confirm
		// first.
		if (HttpUtil.isWifi(this)) {
			openUpdateUrl(url);
		} else {
			showNonWifiDialog(url);
		}
	}

	/**
	 * 弹出对话框 弹出对话框的目的在于 提醒用户在非wifi网络的情况下下载会产生网络流量费用
	 * 
	 * @param url
	 */
	private void showNonWifiDialog(String url) {
		// The dialog gets this activity, the method name "showProgressBar" and the url; that
		// method opens the same URL.
		CustomDialog customDialog2 = new CustomDialog("您正在使用非wifi网络，会产生流量费用，是否继续？",
				this, "网络提示", 0, this, "showProgressBar", null, url, null);
		customDialog2.show();
	}

	/**
	 * 非wifi确认后下载
	 */
	private void showProgressBar(String url) {
		openUpdateUrl(url);
	}

	/**
	 * 打开升级地址进行更新
	 */
	private void openUpdateUrl(String url) {
		// Setting isFirstIn to true makes the next start after the update go to the guide, per
		// scheduleNavigation.
		preferencesEditor.putString("shuoming", "0");
		preferencesEditor.putBoolean("isFirstIn", true);
		preferencesEditor.commit();

		// With a null projectId, concatenation makes the prefs name "null".
		SharedPreferences preferences = getSharedPreferences(projectId + "", Context.MODE_PRIVATE);
		// Resets "XMLDisease" in the prefs named after the project to a fixed timestamp string.
		preferences.edit().putString("XMLDisease", "2011-01-30 11:51:36")
				.commit();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// ACTION_VIEW hands the URL to whichever app handles it, usually a browser that downloads
		// the package.
		intent.setData(Uri.parse(url));// 升级地址
		startActivity(intent);
	}

	/**
	 * 用户登入界面
	 */
	final void scheduleNavigation() {
		preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
		// Defaults to true, so a device that never stored the flag is treated as a first start.
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// The first start shows the guide (msgShowProgress); later starts go to the main screen.
		if (isFirstIn) {
			// With delayMillis at 0 the message is only queued and runs after the current work on
			// the main thread.
			handler.sendEmptyMessageDelayed(msgShowProgress, delayMillis);
		} else {
			handler.sendEmptyMessageDelayed(msgNavigate, delayMillis);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (lineLayout != null) {
			// Dropping the background when the screen stops releases its drawable while hidden.
			lineLayout.setBackgroundDrawable(null);
		}
	}

	
	/**
	 * 打开指引页面
	 */
	protected void openGuide() {
		// Unlike openMain, this leaves the loading screen on the back stack.
		startActivity(new Intent(this, GuideActivity.class));
	}
	
	/**
	 * 打开主页面
	 */
	protected void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}
	
	/**
	 * 进行友盟统计应用时间
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	/**
	 * 进行友盟统计应用时间
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag so a later instance does not finish itself at once in onCreate.
		Util.loginFlag = false;
	}
	
	/**
	 * 版本更新任务
	 */
	private class VersionCheckTask extends AsyncTask {//获取版本信息与后台开启线程

		@Override
		protected Object doInBackground(Object... params) {
			// The String[] passed to execute arrives as the Object... array itself, so the cast
			// holds.
			return requestVersion((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseVersion((String) result);
		}

		protected String requestVersion(String... params) {
			// 从服务器获取版本信息
			errorToastEnabled = false;
			// Reads the versionUrl2 field, which holds the same value passed as params[0].
			String result = HttpUtil.httpGet(versionUrl2, LoadingInfoActivity.this);
			return result;
		}

		protected void parseVersion(String result) {
			super.onPostExecute(result);
			// 解析版本信息
			JSONObject eleJSON = null;
			try {
				eleJSON = new JSONObject(result);
				// getInt accepts a number or numeric string; zero means no update, so nothing is
				// posted.
				if (eleJSON.getInt("result") != 0) {
					// getString returns a nested object's JSON text, so data may be an object or a
					// string holding JSON.
					JSONObject rs = new JSONObject(eleJSON.getString("data"));
					newVersionUrl = rs.getString("url");
					newVersionName = rs.getString("version");
					handler.sendEmptyMessageDelayed(msgUpdateVersion, delayMillis);
					Log.e("LoadingInfoActivity", "LoadingInfoActivity.this________开始" + rs.getString("url"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
