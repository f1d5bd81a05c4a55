/*
 * Shared static state and helpers for the app: date strings, min and max over DataPoint lists,
 * centred toasts, one loading dialog, login lookups in the "login" preferences, maps over a
 * Visit's options and JSON for a Product. Two flows need an instance. showChoiceDialog stores the
 * context and a new TextView, then hands a new Util and the name "make" to a CustomDialog; make
 * turns the TextView text into request fields and starts submitTask on a new thread.
 * startSyncService starts the config XML fetch, the background data pull and the sync service.
 * XmlLoadTask downloads the XML, stores its last date, saves it to a file and parses it, and falls
 * back to the saved file on an empty reply.
 */
package com.lordator.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.casehistory.BaseActivity;
import com.lordator.casehistory.R;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Option;
import com.lordator.xshmha.model.PersonName;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.model.Product;
import com.lordator.xshmha.model.Resident;
import com.lordator.xshmha.model.Summary;
import com.lordator.xshmha.model.Visit;
import com.lordator.xshmha.list.BookInfo;
import com.lordator.xshmha.list.DataPoint;
import com.lordator.xshmha.model.RemindItem;
import com.lordator.xshmha.service.OwnPushService;
import com.lordator.xshmha.service.SynServiceDataToServer;
import com.umeng.socialize.controller.UMSocialService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	public static Visit sharedData;

	/**
	 * Sets the fallback date for the XML fetch and creates the runnable that make() starts on its
	 * own thread.
	 */
	public Util() {
		defaultDateTime = "2011-01-30 11:51:36";
		submitTask = new ProjectIdLoader(this);
	}

	public static final String TAG = "PushDemoActivity";
	public static final String METHOD_KEY = "method";
	public static final String CONTENT_KEY = "content";
	public static final String ERRCODE_KEY = "errcode";
	protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
	public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
	public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
	public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
	protected static final String ACCESS_TOKEN_KEY = "access_token";
	public static final String MESSAGE_KEY = "message";
	public static final int OPTION_ONE = 1;
	public static final int OPTION_TWO = 2;
	public static String lastSyncFlag = "no";
	public static boolean isNetworkBusy = false;
	public static final int PAGE_FIRST = 1;
	public static final int PAGE_SECOND = 2;
	public static final int PAGE_THIRD = 2;
	public static final int LEVEL_ONE = 1;
	public static final int MSG_HTTP_500 = 500;
	public static final int MSG_UNKNOWN_HOST = 100;
	public static final int STEP_ONE = 1;
	public static final int STEP_TWO = 2;
	public static final int STEP_THREE = 3;
	public static final int STEP_FOUR = 4;
	public static final int STEP_FIVE = 5;
	public static final String LINE_DATA_LOAD_SUCCESS = "line_data_load_success";
	/**
	 * The one dialog that showNewDialog2 and closeDialog2 track; each show replaces the reference,
	 * so only the latest dialog can be closed through these helpers.
	 */
	private static Dialog loadingDialog;
	public static final int MSG_TIMEOUT = 1;
	public static int retryCount;
	public static final String ACTION_PULL_DATA_SUCCESS = "com.aishist.pull.data.success";
	public static final int SELECT_ONE = 1;
	public static final int SELECT_TWO = 2;
	public static final String ACTION_CHECK_LINE_CHART_ADD = "check_line_chart_add_data_success";
	public static final int REQUEST_CODE_FIRST = 111;
	public static final int REQUEST_CODE_SECOND = 222;
	public static final String REQUEST_CODE_THIRD = "333";
	public static List<MedicalRecord> transList;
	public static List<Summary> recordList = new ArrayList<Summary>();
	public static List<PersonName> entryList = new ArrayList<PersonName>();
	public static boolean isDataChanged = false;
	public static List<Resident> pendingList = new ArrayList<Resident>();
	public static List<Resident> syncedList = new ArrayList<Resident>();
	public static List<RemindItem> diseaseList = new ArrayList<RemindItem>();
	public static List<RemindItem> symptomList = new ArrayList<RemindItem>();
	public static List<BookInfo> tagList = new ArrayList<BookInfo>();
	public static List<String> labelList = new ArrayList<String>();
	public static HashMap<Integer, List<DataPoint>> groupedItems = new HashMap<Integer, List<DataPoint>>();
	/**
	 * url and requestParams are rebuilt by each make() call before submitTask starts.
	 */
	public static String url;// 要提交的网址
	public static List<BasicNameValuePair> requestParams;// 要提交的请求参数
	public static TextView editTextId;

	/**
	 * Set by showChoiceDialog; make, startSyncService and XmlLoadTask all use it, so it must be
	 * set before they run.
	 */
	public static Context appContext;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	private static PopupWindow popupWindow;
	static Toast toast;
	private static ProgressDialog progressDialog;
	public static final String ACTION_HISTORY = "histroy";
	public static final String ACTION_LINE_CHART_LOADED = "line_chart_data_load_success";
	public static final String ACTION_JUDGE_DATA_LOADED = "own_judge_data_load_success";
	public static final String ACTION_CASE_HISTORY_INIT = "case_history_two_initData";
	public static final String ACTION_USER_VERIFICATION_INIT = "user_verification_myInfo_initData";
	public static final String ACTION_USER_VERIFICATION_MYINFO_INIT = "userVerificationMyInfoActivity_initData";
	public static int pendingRequests = 0;
	public static final int REQUEST_ID_DEFAULT = 11100;
	/** 友盟socialService */
	public static UMSocialService mSocialService;
	public static boolean loginFlag = false;
	public static String sessionToken;
	public static String userId = null;
	public static String projectId = null;
	public static int errorCount = 0;
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	private String defaultDateTime;
	private Runnable submitTask;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	public static boolean isSyncing = false;
	public static boolean hasNewData = false;
	public static boolean isFirstRun = true;

	/**
	 * A new SimpleDateFormat is built on each call because instances are not thread-safe. Output
	 * looks like "2011-01-30 11:51:36" in the device time zone.
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(date);
		return dateStr;
	}

	public static String currentDateTime() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Date only, for example "2011-01-30".
	 */
	public static String currentDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(date);
		return dateStr;
	}

	/**
	 * Copies the references in list order; an empty list gives an empty array.
	 */
	public static DataPoint[] toArray(List<DataPoint> lst) {
		int count = lst.size();
		DataPoint[] arr = new DataPoint[count];
		for (int i = 0; i < count; i++) {
			arr[i] = lst.get(i);
		}
		return arr;
	}

	/**
	 * Logs only when both cls and ex are non-null; otherwise the call does nothing.
	 */
	public static void logError(Class cls, String message, Throwable ex) {
		if (cls != null && ex != null) {
			Log.d("error", cls.getName() + "---" + message + "--" + ex.getMessage());
		}
	}

	/**
	 * Starts from the first element, so an empty list throws IndexOutOfBoundsException. For values
	 * 3, 7, 5 the result is 7.
	 */
	public static int maxValue(List<DataPoint> lst) {
		int count = lst.size();
		int ret = lst.get(0).value;
		for (int i = 1; i < count; i++) {
			if (ret < lst.get(i).value) {
				ret = lst.get(i).value;
			}
		}
		return ret;
	}

	/**
	 * Same scan as maxValue with the comparison reversed: for 3, 7, 5 the result is 3, and an
	 * empty list throws.
	 */
	public static int minValue(List<DataPoint> lst) {

		int count = lst.size();
		int ret = lst.get(0).value;
		for (int i = 1; i < count; i++) {
			if (ret > lst.get(i).value) {
				ret = lst.get(i).value;
			}
		}
		return ret;
	}

	/**
	 * matches() needs the whole string to fit, so "123" passes and "12a" fails; the star also
	 * accepts a string with no characters, and a null argument throws from matcher().
	 */
	public static boolean isDigitsOnly(String strNum) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(strNum);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 居中显示Toast
	 */
	public static void toastResource(Context context, int strId) {
		try {
			// The toast is kept in the static field. Failures, such as calling from a thread
			// without a Looper, are logged and swallowed.
			toast = Toast.makeText(context, strId, 1000);
			if (toast != null) {
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,int message)" + e.toString());
		}
	}

	/**
	 * Same as toastResource, but with the text given directly.
	 */
	public static void toastMessage(Context context, String message) {
		try {
			toast = Toast.makeText(context, message, 1000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,String message)" + e.toString());
		}
	}

	public static void showLoadingDialog(Context context, int strId) {
		try {
			showNewDialog2(context, strId);
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,String message)" + e.toString());
		}
	}

	/**
	 * 关闭加载时的dialog
	 */
	public static void dismissDialogIfShowing(Context context) {
		if (loadingDialog != null) {
			closeDialog2();
		}
	}

	/**
	 * 启动推送服务
	 */
	public static void startPushService(Context context) {
		try {
			// A failure to start the service is logged, not rethrown.
			context.startService(new Intent(context, OwnPushService.class));
		} catch (Exception e) {
			Log.d("error", "HomePageFragment_LoadInit()");
		}
	}

	/**
	 * 获取Application中meta-data配置值
	 */
	public static String getMetaValue2(Context context, String strKey) {
		// Returns null when context or key is null, when the app has no meta-data, when the
		// package is not found, or when the value is not a string, because Bundle.getString
		// returns null for other types.
		String strVal = null;
		if (context == null || strKey == null) {
			return strVal;
		}
		try {
			ApplicationInfo aBundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (aBundle != null) {
				metaData = aBundle.metaData;
			}
			if (metaData != null) {
				strVal = metaData.getString(strKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("error", "Util--getMetaValue(Context context, String metaKey)" + e.toString());
		}

		return strVal;
	}

	/**
	 * 生成uuid
	 */
	public static String generateUuid() {
		// A random (version 4) UUID as 36 characters with hyphens.
		return UUID.randomUUID().toString();
	}

	/******************************** 设置诊疗信息转为JSON ***************************/
	public static String buildRecordJson(Product product) {
		String jsonstr = "";
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ID", product.getId());
			jsonObject.put("CreateDate", product.getCreateDate());
			jsonObject.put("UpdateDate", product.getUpdateDate());
			jsonObject.put("UserID", product.getUserId());
			jsonObject.put("Data", product.getData());
			jsonObject.put("ConfigType", product.getConfigType());
			jsonObject.put("ProjectID", product.getProjectId());
			jsonObject.put("DataType", product.getDataType());
			jsonObject.put("DataType", product.getDataType());
			jsonArray.put(jsonObject);
			jsonstr = jsonArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("设置治疗信息3.Data-------", jsonstr);
		return jsonstr;
	}

	/**
	 * Builds a new dialog on each call without closing the previous one. The layout fills the
	 * window, the background is dimmed to 40 percent, the dialog is centred, and touches outside
	 * do not close it.
	 */
	public static void showNewDialog2(Context context, int strId) {
		try {
			loadingDialog = new Dialog(context, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog, null);
			LinearLayout lineLayout = (LinearLayout) view.findViewById(R.id.dialog_line_layout);
			lineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			loadingDialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
			params.dimAmount = 0.4f;
			params.gravity = Gravity.CENTER;
			loadingDialog.getWindow().setAttributes(params);
			loadingDialog.setContentView(view);
			loadingDialog.show();
			// The key listener is attached after show(), so back presses are handled by
			// BackKeyListener from then on.
			loadingDialog.setOnKeyListener(new BackKeyListener());
		} catch (Exception e) {
			Log.d("error", "Util--showNewDialog(Context context,int strId)" + e.toString());
		}
	}

	/**
	 * 关闭dialog
	 */
	public static void closeDialog2() {
		// cancel() already dismisses the dialog and also fires any cancel listener; errors such as
		// a window that is no longer attached are only logged.
		try {
			if (loadingDialog != null) {
				loadingDialog.cancel();
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			Log.d("error", "Util--closeDialog()" + e.toString());
		}
	}

	/**
	 * Keys are option labels. With duplicate labels the later item wins. A null visit or null
	 * field values give an empty map.
	 */
	public static HashMap<String, String> dataToStringMap(Visit data) {
		HashMap<String, String> exItems = new HashMap<String, String>();
		try {
			if (data != null && data.getFieldValues() != null) {
				for (Option item : data.getFieldValues()) {
					exItems.put(item.getLabel(), item.getDescription());
				}
			}
		} catch (Exception e) {
			// An exception here, for example from a null item, returns the entries added up to
			// that point.
			Log.d("error", "Util---getHashMap(Data data)" + e.getMessage());
		}
		return exItems;
	}

	/**
	 * Same keying as dataToStringMap, but each label maps to the whole Option; for duplicate
	 * labels the later one wins, and null input gives an empty map.
	 */
	public static HashMap<String, Option> dataToItemMap(Visit data) {
		HashMap<String, Option> exItems = new HashMap<String, Option>();
		try {
			if (data != null && data.getFieldValues() != null) {
				for (Option item : data.getFieldValues()) {
					exItems.put(item.getLabel(), item);
				}
			}
		} catch (Exception e) {
			Log.d("error", "Util---getHashMap(Data data)" + e.getMessage());
		}
		return exItems;
	}

	/**
	 * Reads the same "ID" preference as getUserId; a missing key counts as logged out.
	 */
	public static boolean isLoggedIn(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		String IDs = sp.getString("ID", "");
		if ("".equals(IDs)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A missing key gives the default "" rather than null.
	 */
	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		String IDs = sp.getString("ID", "");
		return IDs;
	}

	/**
	 * Must run before make(): it sets appContext and editTextId, which make() reads. The three
	 * choices go through toSelectItems, and the dialog gets a fresh Util and the name "make".
	 */
	public static void showChoiceDialog(Context context) {
		List<String> transPartList = new ArrayList<String>();
		transPartList.add("肾脏");
		transPartList.add("肝脏");
		transPartList.add("其他");
		editTextId = new TextView(context);
		List<ProcessSection> pickList = toSelectItems(transPartList);
		appContext = context;
		new CustomDialog(pickList, editTextId, context, "请选择", null, null, false, null, "make",
				null, Util.SELECT_ONE, new Util()).show();
	}

	/**
	 * 字符串数组转换为自定义选择对象
	 */
	public static List<ProcessSection> toSelectItems(List<String> list) {
		List<ProcessSection> items = new ArrayList<ProcessSection>();
		try {
			ProcessSection item = new ProcessSection();
			if (list != null) {
				for (String s : list) {
					item = new ProcessSection();
					item.setStatus(s);
					items.add(item);
				}
			}
		} catch (Exception e) {
			Util.logError(Util.class, "strToListSelectItementis", e);
			return null;
		}
		return items;
	}

	// 病史提交到服务器
	public void make() {
		url = BaseActivity.websiteUrl + "xshapi/User/" + "UserTransPart/"; // 请求地址
		requestParams = new ArrayList<BasicNameValuePair>();
		requestParams.add(new BasicNameValuePair(BaseActivity.tokenKey, BaseActivity.appKey));
		requestParams.add(new BasicNameValuePair(BaseActivity.deviceKey, BaseActivity.platformCode));
		requestParams.add(new BasicNameValuePair("mobile", BaseActivity.mobile));
		requestParams.add(new BasicNameValuePair("uid", BaseActivity.loginUserId)); // 个人ID
		String content = editTextId.getText().toString();
		if (content != null && content.length() != 0) {
			if (content.length() > 4) {
				if (content.substring(0, 3).equals("其他-")) {
					requestParams.add(new BasicNameValuePair("TransPart", "其他"));
					BaseActivity.appVersion = "其他";
					requestParams.add(new BasicNameValuePair("TransPartOther", content.substring(3, content.length()))); // 其他输入框
				}
			} else {
				requestParams.add(new BasicNameValuePair("TransPart", editTextId.getText().toString())); // 传到服务器的字段
				BaseActivity.appVersion = editTextId.getText().toString();
				requestParams.add(new BasicNameValuePair("TransPartOther", "")); // 其他输入框
			}
		}
		showLoadingDialog(appContext, R.string.submit_message);
		// The loading dialog is shown first, then submitTask runs on a plain thread with the url
		// and requestParams set above.
		new Thread(submitTask).start();
	}

	/**
	 * 下载数据并启动同步服务
	 */
	final void startSyncService() {
		if (!BaseActivity.projectId.equals("00000000-0000-0000-0000-000000000000")) {
			// 下载数据
			fetchDiseaseXml();
			HttpUtil.runInBackground(appContext, com.lordator.casehistory.MainActivity.class.getName());
			Intent intent = new Intent(appContext, SynServiceDataToServer.class);
			appContext.startService(intent);
		}
	}

	/**
	 * The saved XML date is read from preferences named after the current projectId before
	 * projectId is reloaded below. The date falls back to defaultDateTime and is passed to
	 * UserSessionManager. Everything after that runs only when the network check passes.
	 */
	private void fetchDiseaseXml() {
		String configDate = appContext.getSharedPreferences(BaseActivity.projectId + "", Context.MODE_PRIVATE).getString("XMLDisease",
				defaultDateTime);
		if (configDate == null) {
			UserSessionManager.setUserId(defaultDateTime);
		} else {
			UserSessionManager.setUserId(configDate);
		}
		Log.e("开始下载xml", "xmlxmlxmlxmlxmlxmlxmlxmlxml");
		if (HttpUtil.checkNetwork(appContext)) {
			BaseActivity.projectId = prefs.getString("Projects_ID", null);
			BaseActivity.loginUserId = prefs.getString("ID", null);
			String xmlUrl = ApiUrls.configXmlUrl + "&projectid=" + BaseActivity.projectId + "&userid="
					+ BaseActivity.loginUserId;
			// Re-arms the one-shot flag, so ErrorHandler can show one toast for an error during
			// this fetch.
			BaseActivity.errorToastEnabled = true;
			// 弹出加载对话框
			Util.showLoadingDialog(appContext, R.string.load_data);
			Log.e("xmlshijianajajasdadsadsadsadadadsdsadsad", UserSessionManager.getUserId() + "");
			new XmlLoadTask().execute(xmlUrl);
			Log.e("XML~~~~~~", xmlUrl + "");

		}

	}

	/**
	 * 读取本地xml数据源
	 */
	private String readSavedXml(String result) {
		String xml = null;
		try {
			Log.e("疾病ID", BaseActivity.projectId + "");
			FileInputStream aInput = appContext.getApplicationContext().openFileInput(BaseActivity.projectId + ".xml");
			if (aInput != null) {
				xml = BaseActivity.readStream(aInput);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (xml != null) {
			result = parseXmlAndSave(xml) + "";
			Log.e("解析保存的xml", "拿到解析xml的文件");
		} else {
			Log.e("解析保存的xml", "没有拿到解析xml的文件");
		}
		return result;
	}

	/**
	 * 解析xml数据源并保存
	 */
	private boolean parseXmlAndSave(String xml) {
		boolean isSuccess = false;
		try {
			isSuccess = XmlPageParser.parseXml(xml);
			Log.e("解析xml", "解析xml" + isSuccess);
			if (isSuccess) {
				if (BaseActivity.entityList != null) {
					HttpUtil.postAsync("systemCheckEntityList", BaseActivity.entityList, appContext, 0);
					// 通知健康管理页面刷新
					appContext.sendBroadcast(new Intent("healthManagerActivity_initData"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("解析xml", "解析xml——出错" + isSuccess);
		} finally {
			Util.closeDialog2();
		}
		return isSuccess;
	}

	/**
	 * 显示view中保存的Dialog
	 */
	public static void dismissViewDialog(View view) {
		try {
			CustomDialog aDialog = (CustomDialog) view.getTag(R.id.id_dialog);
			aDialog.show();
		} catch (Exception e) {
			Util.logError(Util.class, "showDialog(View view)", e);
		}
	}

	/**
	 * 打开页面时的切换动画
	 */
	public static void activitySkip(Activity activity) {
		try {
			activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
		} catch (Exception e) {
			Util.logError(Util.class, "ActivitySkip", e);
		}
	}

	/**
	 * 退出页面时的切换动画
	 */
	public static void activityExit(Activity activity) {
		try {
			activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
		} catch (Exception e) {
			Util.logError(Util.class, "ActivityExit", e);
		}
	}

	/**
	 * An inner class, so it uses the outer appContext and parseXmlAndSave.
	 */
	private class XmlLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchXmlInBackground(params);
		}

		/**
		 * entityList is cleared before the download, so only this run's parse fills it. The raw
		 * reply, date marker included, is saved to the file before parsing.
		 */
		protected String fetchXmlInBackground(String... params) {
			String xmlUrl = params[0], lastDate = null;
			HttpUtil aHU = new HttpUtil();
			BaseActivity.entityList.clear();
			String result = aHU.httpGetText(xmlUrl, appContext);
			String lastXmlDate = "";
			// The date is the text after the last '^' from the marker on: "...^$^2011-01-30
			// 11:51:36" gives "2011-01-30 11:51:36". Without the marker, null is stored, and
			// SharedPreferences treats putString with null as removing the key, so the next fetch
			// uses defaultDateTime.
			if (result.indexOf("^$^") != -1) {
				// 解析字段xml最后日期
				lastXmlDate = result.substring(result.indexOf("^$^"));
				lastDate = lastXmlDate.substring(lastXmlDate.lastIndexOf("^") + 1);

				Log.e("xml的 最后时间", lastDate + "");
			}
			appContext.getSharedPreferences(BaseActivity.projectId + "", Context.MODE_PRIVATE).edit().putString("XMLDisease", lastDate)
					.commit();
			if (result != null && !"".equals(result)) {
				FileSaver.save(appContext, BaseActivity.projectId + ".xml", result);
				result = parseXmlAndSave(result) + "";

			} else { // 读取本地是否有保存的xml(逻辑为：是否上次保存成功)
				result = readSavedXml("false");
			}
			return result;
		}

		/**
		 * 通知数据加载完成
		 */
		protected void handleXmlResult(String result) {
			super.onPostExecute(result);
			if (HttpUtil.checkNetwork(appContext)) {
				if (result.equals("true")) {

				}
			}
			appContext.sendBroadcast(new Intent(Util.ACTION_PULL_DATA_SUCCESS));

			Log.i("API15", "API15获取+xml保存" + result);
		}

		@Override
		protected void onPostExecute(String result) {
			handleXmlResult(result);
		}

	}

}
