/*
 * Base activity that other screens extend; BaiDuMapActivity is one of them. Its public static
 * fields act as state shared across the whole process. Any screen may set user, patient, list,
 * calendar and flag values that another screen later reads. onCreate initialises the file cache
 * and the screen size once, on the first activity created. onResume and onPause report to the
 * Umeng analytics agent. Static helpers format times, convert between dp, sp and px, and read a
 * stream into a string.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.lordator.xshmha.cache.ImageFileCache;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.list.ChartSeries;
import com.lordator.xshmha.database.DatabaseHelper;
import com.lordator.xshmha.model.AuthInfo;
import com.lordator.xshmha.model.MedicalRecord;
import com.lordator.xshmha.model.Order;
import com.lordator.xshmha.model.Patient;
import com.lordator.xshmha.model.Section;
import com.lordator.xshmha.model.TaskRecord;
import com.lordator.xshmha.model.Visit;
import com.lordator.app.util.ApiUrls;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序基类
 *
 */
public class BaseActivity extends Activity {
	// 公有变量
	/**
	 * 统计记录
	 */
	public static List<ChartSeries> records;
	/**
	 * 数据缓存
	 */
	public static ImageFileCache fileCache;
	public static MemoryCache memoryCache;
	/**
	 * 用户名
	 */
	public static String userName;
	/**
	 * 用户ID
	 */
	public static String userId;
	/**
	 * session
	 */
	public static String userToken;

	public static String hospitalName;
	public static String hospitalId;
	public static String doctorName;
	public static String doctorId;
	public static String patientName;
	public static String patientId;
	public static String phoneNumber;
	public static String emailAddress;
	public static String gender;
	public static String birthday;
	public static String zipCode;
	public static String address;
	public static String city;
	public static String province;
	public static String remark;
	public static String status;
	public static String[] paramsMap;
	public static Map<String, String[]> optionMap;
	public static int appVersionCode;
	public SharedPreferences preferences;

	/**
	 * Created as each activity instance is constructed, so every subclass instance gets its own
	 * helper bound to itself.
	 */
	public DatabaseHelper baseHelper = new DatabaseHelper(this);
	public SharedPreferences.Editor preferencesEditor;
	private static final int REQUEST_CODE = 5421;

	public static String appVersion;
	public static String appChannel;
	/**
	 * 更新进度条
	 */
	public static ProgressDialog progressDialog;
	public static Patient selectedEntity;
	public static String appVersionName;
	public static String appPackageName;
	public static boolean syncEnabled;
	public static String avatar;
	public static String loginUserId;
	public static String idCard;
	public static String loginName;
	public static String mobile;
	public static String realName;
	public static String roleId;
	public static String dosage;
	public static String dosageUnit;
	public static String projectId;
	public static String projectName;
	public static String userHospitalName;
	public static String sex;
	public static String userDoctorName;
	public static String contacts;
	public static String contactsMobile;
	public static String userAddress;
	public static String userZipcode;
	public static String updateUrl;
	public static List<AuthInfo> recordList;
	/**
	 * 活动详单
	 */
	public static Patient currentEntity;
	public static Patient previousEntity;
	public static Patient nextEntity;
	/**
	 * 活动物品详单
	 */
	public static MedicalRecord currentMedicine;
	public static List<MedicalRecord> medicineList;
	public static DisplayMetrics displayMetrics;
	public static int screenWidth;
	public static int screenHeight;
	public static Section settings;
	public static String cachedToken;
	public static List<Order> dataRows;
	public static String lastSyncTime;
	/** 注册时选中的城市id（与 lastSyncTime 中的省份id成对） */
	public static String deviceId;
	/** 注册城市选择的省份名 */
	public static String[] tags;
	public static String productVersion;
	static boolean active = true;
	public static List<String> textList = new ArrayList<String>();
	public static ArrayList<String> selectedNames = new ArrayList<String>();
	public static List<String> stringList = new ArrayList<String>();
	public static ArrayList<String> stringArrayList = new ArrayList<String>();
	public static String caseHistoryType;
	public static boolean followUpAlarmOn;
	public static boolean connected;
	public static boolean editMode;
	public static boolean firstRun;
	/**
	 * Starts at 6. Being static, a change made by one screen applies everywhere.
	 */
	public static int pageSize = 6;
	public static boolean paused = false;
	public static String lastMessage = "";
	/**
	 * 起始日历
	 */
	public static Calendar startCalendar = Calendar.getInstance();
	/**
	 * 终止日历
	 */
	public static Calendar endCalendar = Calendar.getInstance();// 当前日期.
	/**
	 * 用药提醒开始日历
	 */
	public static Calendar alarmCalendar = Calendar.getInstance();
	/**
	 * 个人信息中的随访开始日历
	 */
	public static Calendar reminderCalendar = Calendar.getInstance();

	public static boolean networkAvailable;
	public static String serverUrl;
	public static boolean dirty;
	public static boolean refreshing = false;
	public static boolean saving = false;
	public static Visit appConfig;
	public static boolean visible = true;
	public static boolean editing = false;
	public static List<View> viewList = new ArrayList<View>();
	public static boolean loadedOnce = false;
	public static boolean busy = false;
	public static boolean errorToastEnabled = true;
	public static String activated = "";
	public static List<String> nameList = new ArrayList<String>();
	public static List<Map<String, Object>> rowMaps = new ArrayList<Map<String, Object>>();
	public static List<Map<String, Object>> filteredRowMaps = new ArrayList<Map<String, Object>>();
	/**
	 * Both indices start at -1, a value no list position can have.
	 */
	public static int selectedIndex = -1;
	public static int pendingIndex = -1;
	public static List<Integer> idList = new ArrayList<Integer>();
	public static String pendingText = "";
	// 网站主页
	public static String websiteUrl = System.getProperty("lordator.server", "http://www.appvendor.example/");
	/**
	 * Uses the same "lordator.server" property as websiteUrl, with a different default base.
	 * "version/new/" is appended, and the result goes through ApiUrls.appendAuthQuery when the
	 * class loads.
	 */
	public static String versionUrl = ApiUrls.appendAuthQuery(System.getProperty("lordator.server", "https://store.appvendor.example/") + "version/new/");
	public static String appPrefix = "XSH";
	public static String platformCode = "AND";
	public static String appKey = "YOUR_APP_KEY";
	public static String packageName = "com.lordator.xshmha";
	public static String appNameKey = "appname";
	public static String deviceKey = "device";
	public static String tokenKey = "token";
	public static String dateKey = "date";
	public static String defaultFlag = "1";
	public static HashMap<String, View> viewCache = new HashMap<String, View>();
	public static List<TaskRecord> itemList = new ArrayList<TaskRecord>();
	public static List<Patient> entityList = new ArrayList<Patient>();
	// 列表选择行
	public static String[] selectedArray = null;
	/** 传递消息 */
	public static Handler mainHandler = new CancelMessageHandler();

	public static boolean isConnected() {
		return connected;
	}

	public static void setConnected(boolean connected) {
		BaseActivity.connected = connected;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static caches are filled only when still null. Only the first activity to be created
		// does the work, and later ones reuse the same objects.
		if (fileCache == null) {
			fileCache = new ImageFileCache();
		}
		if (displayMetrics == null) {
			// 获得当前屏幕的信息
			displayMetrics = new DisplayMetrics();
			// Needs the activity's window, which is why this is done in onCreate and not in a
			// static initialiser. screenWidth and screenHeight are copied from the same metrics.
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// 获得屏幕的宽、高
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, then still passes the event to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回系统时间
	 *
	 * @return
	 */
	public static String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		return time;
	}

	/**
	 * Converts a "yyyy/MM/dd HH:mm:ss" string to "yyyy-MM-dd HH:mm:ss". Input in another layout
	 * makes parse throw java.text.ParseException to the caller.
	 */
	public static String convertDateFormat(String str)
			throws ParseException, java.text.ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = sdf.parse(str);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf2.format(date);
		return time;
	}

	/**
	 * 根据手机的分辨率从 dp(设备独立像素) 的单位 转成为 px(像素)
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input. For
		// example, with density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp(设备独立像素)
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding, dividing instead. With density 3.0, 50 px gives 16.67 + 0.5, which
		// becomes 17 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * * 根据手机的分辨率从 px(像素) 的单位 转成为 sp(字体像素)
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(Context context, float pxValue) {
		// Uses scaledDensity, which includes the user's font-size setting, so the result changes
		// with that setting.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp(字体像素) 的单位 转成为 px
	 *
	 * @param context
	 * @param spValue
	 * @return
	 */
	public static int sp2px(Context context, float spValue) {
		// With scaledDensity 2.0, 14 sp gives 28 + 0.5, which becomes 28 px.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将InputStream转换成String
	 *
	 * @param is
	 *            InputStream
	 * @return String
	 *
	 */
	public static String readStream(InputStream is) {
		// InputStreamReader here uses the platform's default charset.
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String result = "";
		StringBuffer sb = new StringBuffer();

		try {
			// readLine drops line terminators, so the lines are joined with no separators. For
			// example, "a\nb" becomes "ab".
			while ((result = br.readLine()) != null) {
				sb.append(result);
			}
		} catch (IOException e) {
			// On a read error, the text read so far is still returned.
			e.printStackTrace();
		}
		result = sb.toString();
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());
	}

	/**
	 * 获取当前程序的名字
	 *
	 * @return
	 */
	public String getAppName() {
		// Looks up this package's ApplicationInfo and asks PackageManager for its label.
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				.getApplicationLabel(applicationInfo);
		return applicationName;
	}

}
