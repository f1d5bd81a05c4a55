/*
 * Acts as the app's home screen: a TabActivity that hosts five tab activities, a left slide menu
 * of account and settings rows, and a header banner pager that scrolls by itself. onCreate builds
 * the title bar and menu and registers three broadcast receivers. The first onResume builds the
 * tabs, then the banner and chart, because both look up views inside the content of tab 0. Later
 * resumes refresh the server data (message count, drug list, unread Q&A, remind dates, XML config)
 * through AsyncTasks and threads whose results come back to the UI thread. Session data is shared
 * through static BaseActivity fields and the "login" SharedPreferences, which many methods here
 * read and write.
 */
package com.lordator.casehistory;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.xshmha.model.Drug;
import com.lordator.xshmha.cache.ImageDownloader;
import com.lordator.xshmha.cache.ImageFileCache;
import com.lordator.xshmha.cache.MemoryCache;
import com.lordator.xshmha.db.DrugDao;
import com.lordator.xshmha.db.FollowUpDao;
import com.lordator.xshmha.db.HealthDao;
import com.lordator.xshmha.db.RemindDao;
import com.lordator.xshmha.model.Hospital;
import com.lordator.xshmha.model.ProcessSection;
import com.lordator.xshmha.service.SynServiceDataToServer;
import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.CustomDialog;
import com.lordator.app.util.DiseaseStore;
import com.lordator.app.util.FileSaver;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Position;
import com.lordator.app.util.UserSessionManager;
import com.lordator.app.util.Util;
import com.lordator.app.util.XmlPageParser;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends TabActivity implements OnClickListener {

	private String[] registerItems;
	private String cachedValue;
	/**
	 * Request code for the follow-up remind section; updateTabHeaderView branches on the same
	 * value 72.
	 */
	private final int remindCode = 72;
	/**
	 * Request code for the medicine remind section; requestMedRemind also sends it to the handler
	 * when building the request fails.
	 */
	private final int medicineCode = 74;
	/**
	 * Used both as a plain preference key for the last remind date and, after "Alarm", as the key
	 * for the stored alarm time.
	 */
	private final String remindKey="remind";
	/**
	 * Same double use as remindKey, for the medicine reminder.
	 */
	private final String medicineKey="useMedicine";
	/**
	 * Prefix that turns remindKey or medicineKey into the alarm-time key cleared by
	 * clearExpiredAlarm.
	 */
	private final String alarmPrefix="Alarm";
	private List<BasicNameValuePair> postParams;
	private BannerPagerAdapter bannerAdapter;
	ViewPager viewPager;
	/**
	 * One ImageView per banner entry, in the same order as pointViews and displayItems;
	 * BannerPagerAdapter indexes it by page position.
	 */
	List<ImageView> bannerImages;
	private int[] pageIndexes;
	/**
	 * Dot indicators under the banner; PageChangeListener marks the one at the selected index as
	 * checked.
	 */
	private List<View> pointViews;
	/**
	 * Single-thread scheduler that drives the banner auto-scroll every 2 seconds. It is shut down
	 * in onStop and loadBannerData, and recreated in inflateHeaderView and restartSchedule,
	 * because a shut-down executor cannot be restarted.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * The memory cache is the first level that loadBitmap checks; imageDiskCache is the second.
	 */
	private MemoryCache imageMemoryCache;
	private ImageFileCache imageDiskCache;
	private ProgressBar progressBar;
	private View frameLayout;
	TextView titleText;
	LinearLayout pointLayout;
	HomePagerController chartHelper;
	View titleImage;
	TabHost tabHost;
	private View remindView;
	private View medicineView;
	TabHost.TabSpec tabSpec;
	List<ResultEntry> tabItems;
	public SharedPreferences loginPrefs;
	public SharedPreferences.Editor loginEditor;
	View headerContent;
	SlideMenu slideMenu;
	private LayoutInflater inflater;
	private HealthDao dataManager;
	private int counter;
	private MessageReceiver messageReceiver;
	private LogoutReceiver logoutReceiver;
	private HomeBroadcastReceiver homeReceiver;
	/**
	 * Holds a FollowUpDao; logOut deletes all of its rows.
	 */
	private FollowUpDao drugStore;
	/**
	 * Holds a RemindDao; logOut also deletes all of its rows.
	 */
	private RemindDao followUpStore;
	/**
	 * Holds a DrugDao; DrugListTask refills it and onDestroy closes its database.
	 */
	private DrugDao visitStore;
	private TextView headerText;
	private RelativeLayout accountRow;
	private RelativeLayout updateRow;
	private RelativeLayout logoutRow;
	private TextView versionText;
	String requestUrl;
	Toast toast;
	private String intentExtra;
	/**
	 * Fallback timestamp used when no XML-load time or last Q&A read time has been saved.
	 */
	private String defaultDate = "2011-01-30 11:51:36";
	private String logTag = "HomeActity";
	/**
	 * Makes onResume build the tabs, banner and chart only on the first resume; building them
	 * twice would add duplicate tabs.
	 */
	private boolean firstResume = true;
	/**
	 * Index of the banner page last selected, written by PageChangeListener.
	 */
	int currentPage = 0;
	/**
	 * Banner entries; loadBannerData clears the list before starting NoticeLoadThread, and
	 * inflateHeaderView builds one dot and one image per entry.
	 */
	List<Hospital> bannerItems = new ArrayList<Hospital>();
	/**
	 * The list handed to BannerPagerAdapter, refilled from bannerItems so that getCount matches
	 * the size of bannerImages.
	 */
	List<Hospital> displayItems = new ArrayList<Hospital>();
	/**
	 * Pool of five threads on which loadBannerImage runs the banner image loads.
	 */
	private ExecutorService imageExecutor = Executors.newFixedThreadPool(5);
	private View headerView = null;
	/**
	 * When this is non-null, inflateHeaderView fills the header notice image and title from it.
	 */
	Hospital newNotice = null;
	/**
	 * Minute-precision pattern that clearExpiredAlarm uses to parse the stored alarm time; a value
	 * with seconds still parses, because parse ignores trailing text.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * inflateHeaderView sets this back to true on both success and failure.
	 */
	boolean headerReady = true;
	Handler handler = new MainMessageHandler(this);
	/**
	 * Run on a new thread by checkAppVersion after requestUrl has been built.
	 */
	private Runnable updateCheckTask = new AppUpdateCheckTask(this);

	// 初始化界面、数据、线程等
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindClickListeners, since the menu rows it finds are the ones
		// that get listeners.
		setContentView(R.layout.activity_main);
		initViews();
		// An empty, non-null app version string brings up the choice dialog right away.
		if (BaseActivity.appVersion!=null && BaseActivity.appVersion.equals("")) {
			Util.showChoiceDialog(MainActivity.this);
		}
		// tabHost is still null here, because it is set only in initTabHost during the first
		// onResume, so switchLoginView leaves every view unchanged at this point.
		refreshLoginState();
		dataManager=new HealthDao(this);
		messageReceiver = new MessageReceiver();
		logoutReceiver = new LogoutReceiver();
		// The logout, message and home receivers are registered here and unregistered in
		// onDestroy, so they live exactly as long as the activity.
		IntentFilter filter3 = new IntentFilter();
		filter3.addAction("zhuxiao");
		registerReceiver(logoutReceiver, filter3);
		IntentFilter filter = new IntentFilter();
		filter.addAction("xiaoxi");
		registerReceiver(messageReceiver, filter);
		// One receiver instance handles three home-page actions.
		IntentFilter homeFilter = new IntentFilter("home_case_history");
		homeFilter.addAction("home_case_history_two");
		homeFilter.addAction("home_case_history_verification");
		homeReceiver = new HomeBroadcastReceiver(this);
		registerReceiver(homeReceiver, homeFilter);
		bindClickListeners();
		drugStore = new FollowUpDao(this);
		visitStore = new DrugDao(this);
		followUpStore = new RemindDao(this);
		imageMemoryCache = new MemoryCache(this);
		imageDiskCache = new ImageFileCache();
		// 在每个Activity的onCreate方法中，调用MobclickAgent.onError
		MobclickAgent.onError(getApplicationContext());
	}
	/**
	 * Code 72 updates the follow-up remind block in the first tab and code 74 the medicine block.
	 * Each shows the stored alarm time when there is one, otherwise an add button. A value is
	 * treated as unset when it is null, empty, or the "1900-1-1 00:00:00" placeholder. Empty is
	 * what clearRemindPrefs and clearExpiredAlarm write under the Alarm keys.
	 */
	final void updateTabHeaderView(int code) {
		try {
			if (tabHost != null && 72 == code) {
				View view = tabHost.getTabContentView().getChildAt(0);
				remindView = view.findViewById(R.id.relative_follow_up);
				View titleView = remindView.findViewById(R.id.follow_up_remind_title);
				TextView remindTimeTextView = (TextView) remindView.findViewById(R.id.text_follow_up_remind_time);
				Button addButton = (Button) remindView.findViewById(R.id.btn_remind_dd);
				// "Alarm" plus remindKey gives the same key as alarmPrefix plus "remind" used
				// elsewhere.
				String lastDate=HttpUtil.getLastDate(MainActivity.this, "Alarm"+remindKey);
				if (!"1900-1-1 00:00:00".equals(lastDate)&&lastDate != null &&!"".equals(lastDate)) {
					titleView.setVisibility(View.VISIBLE);
					remindTimeTextView.setVisibility(View.VISIBLE);
					addButton.setVisibility(View.GONE);
					// Dashes become dots for display, so "yyyy-MM-dd HH:mm" is shown as
					// "yyyy.MM.dd HH:mm".
					remindTimeTextView.setText(lastDate.replaceAll("-", "."));
				} else {
					titleView.setVisibility(View.GONE);
					remindTimeTextView.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
					addButton.setOnClickListener(new MainRemindAddClickListener(this));
				}
			} else if (tabHost != null && 74 == code) {
				View view = tabHost.getTabContentView().getChildAt(0);
				medicineView = view.findViewById(R.id.relative_use_medicine);
				View timeView = medicineView.findViewById(R.id.use_medicine_title);
				TextView useMedicineTextView = (TextView) medicineView.findViewById(R.id.text_use_medicine);
				Button useMedicineDd = (Button) medicineView.findViewById(R.id.btn_follow_up_dd);
				String lastTime=HttpUtil.getLastDate(MainActivity.this, "Alarm"+medicineKey);
				if (!"1900-1-1 00:00:00".equals(lastTime)&&lastTime != null &&!"".equals(lastTime)) {
					timeView.setVisibility(View.VISIBLE);
					useMedicineTextView.setVisibility(View.VISIBLE);
					useMedicineDd.setVisibility(View.GONE);
					// Only the time after the first space is shown; for "yyyy.MM.dd HH:mm" that is
					// "HH:mm". A value with no space leaves the text unchanged.
					String[] array = lastTime.replaceAll("-", ".").split(" ");
					if (array.length >= 2) {
						useMedicineTextView.setText(array[1]);
					}
				} else {
					timeView.setVisibility(View.GONE);
					useMedicineTextView.setVisibility(View.GONE);
					useMedicineDd.setVisibility(View.VISIBLE);
					useMedicineDd.setOnClickListener(new MainRemindYaoAddClickListener(this));
				}
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "initHomePageHeadBottomView", e);
		}
	}

	/**
	 * Builds the banner once bannerItems is filled: it adds one dot and one ImageView per entry,
	 * fills the notice block, sets a fresh adapter and page listener, and starts the auto-scroll
	 * schedule.
	 */
	final void inflateHeaderView() {
		try {
			bannerImages = new ArrayList<ImageView>();
			int index = bannerItems.size();
			// Swaps the progress bar that loadBannerData showed for the banner frame.
			frameLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Each banner image is screen-wide, with its height taken from the view_pager_height
			// dimension.
			LayoutParams params = new LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.view_pager_height));
			if (tabHost != null) {
				View view = tabHost.getTabContentView().getChildAt(0);
				pointLayout = (LinearLayout) view.findViewById(R.id.point_linelayout);
			}
			LinearLayout.LayoutParams l_params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.point_width_height), getResources().getDimensionPixelSize(R.dimen.point_width_height));
			l_params.setMargins(getResources().getDimensionPixelSize(R.dimen.header_point_margin_left), 0, 0, 0);
			pointViews = new ArrayList<View>();
			// The first dot starts checked, matching the initial page 0.
			for (int i = 0; i < index; i++) { // 加载banner点
				TextView pointText = new TextView(this);
				pointText.setLayoutParams(l_params);
				if (i == 0) {
					pointText.setBackgroundResource(R.drawable.point_checked);
				} else {
					pointText.setBackgroundResource(R.drawable.point);
				}
				pointViews.add(pointText);
				pointLayout.addView(pointText);
				ImageView imageView = new ImageView(this);
				// The keyed file_url tag holds the link that BannerClickListener uses. The plain
				// tag set below holds the image URL that instantiateItem passes to
				// loadBannerImage, and the two tags do not overwrite each other.
				imageView.setTag(R.id.file_url, bannerItems.get(i).getFileUrl());
				imageView.setOnClickListener(new BannerClickListener(this));
				refreshLoginState();
				// Shows a placeholder until the real bitmap has been loaded.
				imageView.setImageResource(R.drawable.image_pager);
				imageView.setLayoutParams(params);
				imageView.setTag(bannerItems.get(i).getTitleImage());
				imageView.setScaleType(ScaleType.FIT_XY);
				bannerImages.add(imageView);
			}
			ImageView noticeImageView = (ImageView) headerContent.findViewById(R.id.image_new_notice);
			TextView noticeTitleText = (TextView) headerContent.findViewById(R.id.text_new_notice);
			if (newNotice != null) {
				loadBannerImage(newNotice.getTitleImage(), noticeImageView);
				noticeTitleText.setText(newNotice.getTitle());
				noticeImageView.setTag(newNotice.getFileUrl());
				noticeImageView.setOnClickListener(new NewNoticeClickListener(this));
			}
			viewPager = (ViewPager) headerContent.findViewById(R.id.vp);
			// Clears the list and notifies the old adapter before refilling it, so that adapter
			// never reports a count that differs from its views during the swap.
			displayItems.clear();
			if (bannerAdapter != null) {
				bannerAdapter.notifyDataSetChanged();
			}
			displayItems.addAll(bannerItems);
			BannerPagerAdapter viewPagerAdapter = new BannerPagerAdapter(displayItems);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			// A new scheduler is made on every call; loadBannerData has already shut down the
			// previous one. The first tick comes after 1 second and then every 2 seconds.
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(new BannerScheduleTask(), 1, 2, TimeUnit.SECONDS);
			headerReady=true;
		} catch (Exception e) {
			// Reset even on failure, so the flag never stays false.
			headerReady=true;
			Util.logError(MainActivity.class, "inflaterHeaderView", e);
		}
	}

	/**
	 * 登录状态变化
	 */
	private void refreshLoginState() {
		try {
			// An empty user id means logged out. The non-empty case, including a null id from
			// Util, selects the logged-in layout.
			if (!"".equals(Util.getUserId(MainActivity.this))) {
				switchLoginView(true);
			} else {
				switchLoginView(false);
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "changeHeadViewLoginBeforeAndAfter", e);
		}
	}

	/**
	 * 获取未读消息总数
	 */
	final void requestMessageCount() {
		// Nothing is requested when offline; the URL is built from the static session fields and
		// MessageCountTask handles the reply.
		if (HttpUtil.checkNetwork(this)) {
			String url = BaseActivity.websiteUrl + "xshapi/home/MessageCount?token=" + BaseActivity.appKey + "&device=" + BaseActivity.platformCode + "&userID=" + BaseActivity.loginUserId + "&projectID=" + BaseActivity.projectId;
			new MessageCountTask().execute(new String[]{url});
		}
	}

	/**
	 * Records the last XML-load time from the project's preferences in UserSessionManager, then
	 * fetches the XML config with a loading dialog on screen. That dialog is closed by parseXml's
	 * finally block.
	 */
	final void loadXmlData(){//加载xml字典数据
		SharedPreferences shared = getSharedPreferences(BaseActivity.projectId+"", Context.MODE_PRIVATE);
		String getTime = shared.getString("XMLDisease", defaultDate);
		// fetchXml can store null under "XMLDisease" when the response has no "^$^" marker, hence
		// this branch.
		if(getTime==null){
			UserSessionManager.setUserId(defaultDate);
		}else{
			UserSessionManager.setUserId(getTime);
		}
		Log.e("开始下载xml", "xmlxmlxmlxmlxmlxmlxmlxmlxml");
		if (!HttpUtil.checkNetwork(this)) {
		}else{
			// Reloads the project and user ids from the login preferences before the URL is built,
			// so the request uses the stored session.
			BaseActivity.projectId= loginPrefs.getString("Projects_ID", null);
			BaseActivity.loginUserId= loginPrefs.getString("ID", null);
			String xmlUrl=ApiUrls.configXmlUrl+"&projectid="+BaseActivity.projectId+"&userid="+BaseActivity.loginUserId+"&ver="+"1";
			BaseActivity.errorToastEnabled=true;
			Util.showLoadingDialog(MainActivity.this, R.string.load_data);
		    Log.e("xmlshijianajajasdadsadsadsadadadsdsadsad", UserSessionManager.getUserId()+"");
			new XmlLoadTask().execute(new String[]{xmlUrl});
		    Log.e("XML~~~~~~", xmlUrl+"");
		}
	}

	/**
	 * Fallback when the download is empty: it parses the "<projectId>.xml" file saved by an
	 * earlier fetchXml and returns "true" or "false". If the file is missing, the given status is
	 * returned unchanged, for example "false".
	 */
	final String loadSavedXml(String xmlStatus) { 
		String xmlResult = xmlStatus;
		InputStream inputStream;
		String savedXmlResult = null;
		try {
			Log.e("疾病ID", BaseActivity.projectId+"");
			inputStream = getApplicationContext().openFileInput(BaseActivity.projectId+".xml");
			if (inputStream != null) {
				savedXmlResult = BaseActivity.readStream(inputStream);			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (savedXmlResult != null) {
			xmlResult = parseXml(savedXmlResult) + "";
			Log.e("解析保存的xml", "拿到解析xml的文件");
		} else {
			Log.e("解析保存的xml", "没有拿到解析xml的文件");
		}
		return xmlResult;
	}

	/**
	 * Parses the XML config through XmlPageParser. On success with a non-null entityList, it posts
	 * the entity list and broadcasts "healthManagerActivity_initData". The loading dialog is
	 * closed in every case.
	 */
	private boolean parseXml(String xmlResult) {
		Boolean status = false;
		try {
			status = XmlPageParser.parseXml(xmlResult);
			Log.e("解析xml", "解析xml"+ status);
			if (status && BaseActivity.entityList!=null) {
				HttpUtil.postAsync("systemCheckEntityList", BaseActivity.entityList, this, 0);
				sendBroadcast(new Intent("healthManagerActivity_initData"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("解析xml", "解析xml——出错"+ status);
		}finally {
			Util.closeDialog2();
		}
		return status;
	}

	
	/**
	 * Runs loadXmlData, then HttpUtil.runInBackground, then starts the SynServiceDataToServer
	 * service, in that order.
	 */
	final void startDataSync(){
		loadXmlData();
		HttpUtil.runInBackground(this, MainActivity.class.getName());
		startService(new Intent(this, SynServiceDataToServer.class));
	}
	
	// 初始化界面
	private void initViews() {
		// 初始化顶部控件
		try {
			// A missing extras bundle throws here and is treated the same as an empty value.
			intentExtra = getIntent().getExtras().getString("intent");
		} catch (Exception e) {
			intentExtra = "";
		}
		// The "intent" extra loads the register item array and opens the choice dialog.
		if ("intent".equals(intentExtra)) {
			registerItems = getResources().getStringArray(R.array.register_one_items);
			Util.showChoiceDialog(MainActivity.this);
		}
		headerView = findViewById(R.id.inlcude_header);
		Button btn_setting = (Button) headerView.findViewById(R.id.home_case_history_three_btn_back);
		titleText =  (TextView) headerView.findViewById(R.id.title_font);
		titleText.setVisibility(View.GONE);
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		titleImage = headerView.findViewById(R.id.title_image_view);
		titleImage.setVisibility(View.VISIBLE);
		btn_setting.setOnClickListener(this);
		RelativeLayout linear_news = (RelativeLayout) headerView.findViewById(R.id.home_case_history_three_rl);
		Button btn_refresh = (Button) headerView.findViewById(R.id.home_case_history_three_btn_refresh);
		btn_refresh.setOnClickListener(new MainTabClickListener(this));
		Drawable setupDrawable = getResources().getDrawable(R.drawable.setup);
		Drawable newsDrawable = getResources().getDrawable(R.drawable.news);
		setupDrawable.setBounds(0, 0, setupDrawable.getMinimumWidth(),	setupDrawable.getMinimumHeight());
		btn_setting.setCompoundDrawables(setupDrawable, null, null, null);
		newsDrawable.setBounds(0, 0, newsDrawable.getMinimumWidth(), newsDrawable.getMinimumHeight());
		btn_refresh.setCompoundDrawables(newsDrawable, null, null, null);
		// loginPrefs and loginEditor are set here because onResume, the click handlers and logOut
		// all read or write them.
		loginPrefs = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		loginEditor = loginPrefs.edit();
		View slideView = findViewById(R.id.inlcude_left);
		accountRow = (RelativeLayout) slideView.findViewById(R.id.verification_rl6);
		updateRow = (RelativeLayout) slideView.findViewById(R.id.verification_rl8);
		versionText = (TextView) slideView.findViewById(R.id.verification_tv_VersionUpdate_number);
		logoutRow = (RelativeLayout) slideView.findViewById(R.id.verification_rl9);
		// The logout row starts hidden, but bindClickListeners still gives it a listener.
		logoutRow.setVisibility(View.GONE);
	}
	
	/**
	 * Removes the current dots from the field pointLayout and reloads the banner;
	 * inflateHeaderView adds the dots again, so they are not duplicated.
	 */
	final void refreshPointViews(LinearLayout pointLayout) {
		try {
			this.pointLayout.removeAllViews();
			loadBannerData();
			BaseActivity.errorToastEnabled = true;
		} catch (Exception e) {
			Util.logError(MainActivity.class, "refreshViewPagerPic", e);
		}
	}

	// 绑定监听器
	private void bindClickListeners() {
		// Every menu row, and the settings button bound in initViews, is handled by this
		// activity's onClick switch.
		accountRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
		findViewById(R.id.verification_rl1).setOnClickListener(this);
		findViewById(R.id.verification_rl11).setOnClickListener(this);
		findViewById(R.id.verification_rl2).setOnClickListener(this);
		findViewById(R.id.verification_rl7).setOnClickListener(this);
	}

	/**
	 * 加载登录信息
	 */
	final void loadLoginPrefs() {
		// Copies the stored login profile into the static BaseActivity fields that request URLs
		// and screens read.
		BaseActivity.activated = loginPrefs.getString("Activate", null);
		BaseActivity.activated = "true";
		BaseActivity.userAddress= loginPrefs.getString("Address", null);
		BaseActivity.avatar= loginPrefs.getString("Avatar", null);
		BaseActivity.contacts= loginPrefs.getString("Cntacts", null);
		BaseActivity.contactsMobile= loginPrefs.getString("ContactsMobile", null);
		BaseActivity.userDoctorName= loginPrefs.getString("DoctorName", null);
		BaseActivity.userHospitalName= loginPrefs.getString("HospitalName", null);
		BaseActivity.loginUserId= loginPrefs.getString("ID", null);
		BaseActivity.idCard= loginPrefs.getString("IDCard", null);
		BaseActivity.loginName= loginPrefs.getString("LoginName", null);
		BaseActivity.mobile= loginPrefs.getString("Mobile", null);
		BaseActivity.realName= loginPrefs.getString("Realname", null);
		BaseActivity.roleId= loginPrefs.getString("RoleID", null);
		BaseActivity.sex= loginPrefs.getString("Sex", null);
		BaseActivity.userZipcode= loginPrefs.getString("Zipcode", null);
		BaseActivity.projectId= loginPrefs.getString("Projects_ID", null);
		BaseActivity.projectName= loginPrefs.getString("Projects_ProjectName", null);
		// The current appVersionCode is kept when "versionCode" is missing.
		BaseActivity.appVersionCode=loginPrefs.getInt("versionCode", BaseActivity.appVersionCode);
		BaseActivity.appVersionName=loginPrefs.getString("versionName", null);
		BaseActivity.appPackageName=loginPrefs.getString("packageNames", null);
	}

	// 页面获得焦点
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
		// Starts the push service on every resume.
		Util.startPushService(this);
		if (BaseActivity.projectId!=null && BaseActivity.projectId.equals("00000000-0000-0000-0000-000000000000")) {
			Util.showChoiceDialog(MainActivity.this);
		}
		// Reloads the profile when the user is marked logged in ("login24" is "true") but the
		// static user id is empty, for example after the statics were reset.
		if ("true".equals(loginPrefs.getString("login24", null)) && (BaseActivity.loginUserId == null || "".equals(BaseActivity.loginUserId))) {
			loadLoginPrefs();
		}
		if (BaseActivity.appVersionName!=null || !"".equals(BaseActivity.appVersionName)) {
			versionText.setText("V" + BaseActivity.appVersionName);
		}else{
			loadLoginPrefs();
			versionText.setText("V" + BaseActivity.appVersionName);
		}
		// initTabItems must come before initTabHost, because initTabs reads tabItems and inflater.
		// loadBannerData and initChart then look up views in the content of tab 0.
		if (firstResume) {
			initTabItems();
			initTabHost();
			loadBannerData();
			initChart();
			firstResume = false;
		}
		// After a sync marked "yes", a logged-in user gets the login layout and a full data
		// reload.
		if(Util.lastSyncFlag.equals("yes")){
			BaseActivity.errorToastEnabled=true;
			if (BaseActivity.loginUserId != null) {
				View view = tabHost.getTabContentView().getChildAt(0);
				pointLayout = (LinearLayout) view.findViewById(R.id.point_linelayout);
				// On the first such pass the charts are cleared and the banner is rebuilt, and the
				// flag is then turned off.
				if (Util.isFirstRun) {
					if (chartHelper != null) {
						chartHelper.clearAllChart();
					}
					refreshPointViews(pointLayout);
					Util.isFirstRun = false;
				}
				refreshLoginState();
				reloadHomeData();   
			}
		}
		// A lastMessage value from another screen selects tab 1 to 4 once, and is then cleared so
		// later resumes stay on the current tab.
		if (BaseActivity.lastMessage == "me" && tabHost !=null) {
			tabHost.setCurrentTab(1);
			BaseActivity.lastMessage = "";
		}
		if (BaseActivity.lastMessage == "guanli" && tabHost !=null) {
			tabHost.setCurrentTab(2);
			BaseActivity.lastMessage = "";
		}
		if (BaseActivity.lastMessage == "shuku" && tabHost !=null) {
			tabHost.setCurrentTab(3);
			BaseActivity.lastMessage = "";
		}
		if (BaseActivity.lastMessage == "wenda" && tabHost !=null) {
			tabHost.setCurrentTab(4);
			BaseActivity.lastMessage = "";
		}
	}

	/**
	 * 切换登录前后界面
	 * 
	 * @param show
	 *            为true时显示登录后界面；为false时显示登录前界面
	 */
	private void switchLoginView(boolean show) {
		// Toggles the first tab between the logged-out block and the logged-in blocks (header
		// bottom, chart pager, title and dots). It does nothing before tabHost exists.
		try {
			if (tabHost != null) {
				View view = tabHost.getTabContentView().getChildAt(0);
				View noLoginLayout = view.findViewById(R.id.line_layout_login_before);
				View afterLoginLayout = view.findViewById(R.id.relative_header_bottom);
				View chartLayout = view.findViewById(R.id.view_page);
				View titleTextView = view.findViewById(R.id.text_title);
				View pointLineLayout = view.findViewById(R.id.line_layout_point);
				if (show) {
					titleTextView.setVisibility(View.VISIBLE);
					pointLineLayout.setVisibility(View.VISIBLE);
					noLoginLayout.setVisibility(View.GONE);
					afterLoginLayout.setVisibility(View.VISIBLE);
					chartLayout.setVisibility(View.VISIBLE);
				} else {
					noLoginLayout.setVisibility(View.VISIBLE);
					afterLoginLayout.setVisibility(View.GONE);
					chartLayout.setVisibility(View.GONE);
					titleTextView.setVisibility(View.GONE);
					pointLineLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "switchViewLoginBeforeAndAfterShow", e);
		}
	}

	/**
	 * 获取药物信息
	 */
	private void requestMedicineInfo() {
		// Missing ids are filled from the login preferences with "" as the default, so the URL
		// never contains "null" from these two lookups.
		if (BaseActivity.projectId==null || BaseActivity.projectId.equals("")) {
			SharedPreferences dataPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
			BaseActivity.projectId= dataPrefs.getString("Projects_ID", "");
		}
		if (BaseActivity.loginUserId==null || BaseActivity.loginUserId.equals("")) {
			SharedPreferences dataPrefs = getSharedPreferences("login", Context.MODE_PRIVATE);
			BaseActivity.loginUserId= dataPrefs.getString("ID", "");
		}
		if (HttpUtil.checkNetwork(MainActivity.this)) {
			String url = BaseActivity.websiteUrl + "xshapi/Drug/index/?device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey + "&userID=" + BaseActivity.loginUserId + "&projectid=" + BaseActivity.projectId;
			// The token is masked in the log line.
			Log.i("获取药物信息", url.replace("&token=" + BaseActivity.appKey, "&token=***"));
			new DrugListTask().execute(new String[]{url});
		}
	}

	// 页面重启动
	protected void onRestart() {
		super.onRestart();
		// Restarts the banner auto-scroll, which releaseImages stopped in onStop.
		restartSchedule();
	}

	/**
	 * 重新加载首页数据
	 */
	final void reloadHomeData() {
		// Skipped when projectId equals the fixed id that onResume also checks. Otherwise it
		// clears viewList and fires every home-page request, then runs the background hook and
		// starts the sync service.
		if (!BaseActivity.projectId.equals("00000000-0000-0000-0000-000000000000")) {
			BaseActivity.viewList.clear();
			loadXmlData();			
			requestMessageCount();
			requestMedicineInfo();
			requestUnreadQa();
			requestVisitRemind();
			requestMedRemind();
			HttpUtil.runInBackground(this, MainActivity.class.getName());
			startService(new Intent(MainActivity.this, SynServiceDataToServer.class));
		}
	}

	/**
	 * Each remind check runs on its own RemindLastDateThread, carrying the request code and the
	 * preference key as the flag.
	 */
	private void startRemindCheck(String url,int code,String flag) {
		try {
			Thread thread = new RemindLastDateThread(this, url, code, flag);
			thread.start(); 
		} catch (Exception e) {
			Util.logError(MainActivity.class, "getRemindLastDate", e);
		}
	}

	/**
	 * 比较用药提醒Or随访提醒的最后时间是否已经过期，若过期，则清除本地保存
	 * @param lastDate
	 * @param flag
	 */
	final void clearExpiredAlarm(String lastDate,String flag) {
		try {
			if (!"".equals(lastDate) && lastDate != null) {
				Date date = new Date();
				Date lastindate = dateFormat.parse(lastDate);
				if (date.getTime() > lastindate.getTime()) {// 当前时间以过 不在显示
					HttpUtil.saveLastDateFor(BaseActivity.projectId, MainActivity.this, "", alarmPrefix+flag);
				}
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "compareDateTime", e);
		}
	}

	/**
	 * 获取随访提醒
	 */
	private void requestVisitRemind(){
		String lastDate = HttpUtil.getLastDate(MainActivity.this, remindKey);
		// The space in the saved timestamp becomes '+' so that it survives as a query value.
		startRemindCheck(BaseActivity.websiteUrl + "VisitRemind/Index/?device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey + "&Userid=" + BaseActivity.loginUserId + "&projectid=" + BaseActivity.projectId + "&Lastdate=" + lastDate.replace(' ', '+'),remindCode,remindKey);
	}

	private void requestMedRemind(){
		try {
			String lastDate = HttpUtil.getLastDate(MainActivity.this, medicineKey);
			startRemindCheck(BaseActivity.websiteUrl + "MedRemind/Index/?device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey + "&Userid=" + BaseActivity.loginUserId + "&projectid=" + BaseActivity.projectId + "&Lastdate=" + lastDate.replace(' ', '+'),medicineCode,medicineKey);
		} catch (Exception e) {
			Util.logError(MainActivity.class, "getFollowUpUseMedicine", e);
			// If building the request fails, the medicine code still reaches the handler so that
			// the section can be refreshed.
			handler.sendEmptyMessage(medicineCode);
		}
	}

	/**
	 * 获取在线问答未读条数
	 */
	private void requestUnreadQa() {
		// Reads the last Q&A read time from the "<projectId>LASTQUST" preferences and keeps it in
		// DiseaseStore; defaultDate is used when nothing is stored.
		String diseaseIds1 = getSharedPreferences(BaseActivity.projectId+"LASTQUST", Context.MODE_PRIVATE).getString("QusetDisease", defaultDate);
		if(diseaseIds1==null){
			DiseaseStore.setName(defaultDate);
		}else{
			DiseaseStore.setName(diseaseIds1);
		}
		if (!HttpUtil.checkNetwork(this)) {
		} else {
			// The department and project parameters are fixed to the all-zero id, and the spaces
			// in the read time become '+'.
			String url = BaseActivity.websiteUrl + "QA/MyUnreadQA/?appname=" + BaseActivity.appPrefix + "&device=" + BaseActivity.platformCode + "&token=" + BaseActivity.appKey  + "&departmentID=" + "00000000-0000-0000-0000-000000000000"+ "&createUserID=" + BaseActivity.loginUserId + "&projectid=" + "00000000-0000-0000-0000-000000000000" + "&lastreaddate=" +DiseaseStore.getName().replace(' ', '+');
			Log.i("问答~~~~~", url.replace("&token=" + BaseActivity.appKey, "&token=***"));
			new UnreadQaTask().execute(new String[]{url});
		}
	}

	/**
	 * 加载HomePageActivity的图表控件的数据
	 **/
	private void initChart() {
		try {
			// The chart pager sits inside the content of tab 0, so this only works once
			// initTabHost has added the tabs.
			View view = tabHost.getTabContentView().getChildAt(0);
			ViewPager chartView = (ViewPager) view.findViewById(R.id.view_page);
			chartHelper = new HomePagerController(MainActivity.this, chartView, view);
			chartHelper.initWidgets(); 
		} catch (Exception e) {
			Util.logError(MainActivity.class, "initChartData", e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Acts only when a scheduler already exists, meaning the header was inflated at least once.
	 * The old executor is discarded because a shut-down executor cannot run again.
	 */
	private void restartSchedule(){
		try {
			if (scheduler!=null) {
				scheduler.shutdownNow(); 
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(new BannerScheduleTask(), 1, 2, TimeUnit.SECONDS);
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "startSchedule", e);
		}
	}
	
	protected void onStop() {
		// Clears the banner bitmaps and stops the auto-scroll before the activity is hidden.
		releaseImages();
		super.onStop();
	}

	protected void onDestroy() {
		// Unregisters the three receivers registered in onCreate.
		unregisterReceiver(logoutReceiver);
		unregisterReceiver(messageReceiver);
		unregisterReceiver(homeReceiver);
		super.onDestroy();
		if (scheduler != null) {
			scheduler.shutdown();
		}
		// Closes the DrugDao database; the other two DAOs are left open.
		visitStore.closeDatabase();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnStatus = false;
		// The first, non-repeated back-key press sends the task to the background instead of
		// finishing the activity, and the event is reported as not handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			moveTaskToBack(true);
		} else {
			returnStatus = super.dispatchKeyEvent(event);
		}
		return returnStatus;
	}

	private void initTabHost() {
		tabHost = getTabHost();
		initTabs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Applies a pending transition only when both Position values are non-zero, then resets
		// them so the animation is used once.
		if (Position.row != 0 && Position.column != 0) {
			this.overridePendingTransition(Position.row, Position.column);
			Position.reset();
		}
		// 在每个Activity的onPause方法中，调用MobclickAgent.onPause
		MobclickAgent.onPause(getApplicationContext());
	}

	/**
	 * The list order fixes the tab indices: 0 home, 1 "me", 2 health management, 3 library, 4 Q&A.
	 * setCurrentTab calls and the red-point lookups on children 1 and 4 rely on this order.
	 */
	protected void initTabItems() {
		ResultEntry tab11 = new ResultEntry(getResources().getString(R.string.shouye), R.drawable.home_page_selector, new Intent(MainActivity.this, HomePageActivity.class));
		ResultEntry tab22 = new ResultEntry(getResources().getString(R.string.wo), R.drawable.own_selector, new Intent(MainActivity.this, OwnActivity.class));
		ResultEntry tab33 = new ResultEntry(getResources().getString(R.string.jiankangguanli), R.drawable.health_manager_selector, new Intent(MainActivity.this, HealthManagerActivity.class));
		ResultEntry tab44 = new ResultEntry(getResources().getString(R.string.health_library), R.drawable.health_library_selector, new Intent(MainActivity.this, HealthTipsActivity.class));
		ResultEntry tab55 = new ResultEntry(getResources().getString(R.string.question_text), R.drawable.question_selector, new Intent(MainActivity.this, QuestionsActivity.class));
		tabItems = new ArrayList<ResultEntry>();
		tabItems.add(tab11);
		tabItems.add(tab22);
		tabItems.add(tab33);
		tabItems.add(tab44);
		tabItems.add(tab55);
		inflater = getLayoutInflater();
	}

	protected void bindTabTitle(TextView tvTitle, int index) {
		tvTitle.setPadding(3, 7, 3, 3);
		tvTitle.setText(tabItems.get(index).getName());
	}

	/**
	 * 初始化tab按钮和内容
	 * 
	 */
	private void initTabs() {
		// Builds one indicator and TabSpec per entry. The tab tag is the index as a string, and
		// each tab's content is the activity intent from tabItems.
		try {
			int count = tabItems.size();
			for (int i = 0; i < count; i++) {
				TabSpec tabSpec;
				View tabIndicator = inflater.inflate(R.layout.tab_widget_item, null);
				TextView mTitle = (TextView) tabIndicator.findViewById(R.id.tv_title);
				if (i == 0) {
					// The first tab's title starts in the checked colour, because tab 0 is shown
					// first.
					mTitle.setTextColor(getResources().getColor(R.color.widget_font_checked));
				}
				ImageView mImage = (ImageView) tabIndicator.findViewById(R.id.image_pic);
				bindTabTitle(mTitle, i);
				// Tabs 1 to 4 carry their index as a view tag and share a touch listener; tab 0
				// has neither.
				if (i==1||i==2||i==3||i==4) {
					tabIndicator.setTag(i);
					tabIndicator.setOnTouchListener(new MainTabTouchListener(MainActivity.this));
				}
				String tag = i + "";
				mImage.setImageResource(tabItems.get(i).getCount());
				tabSpec = tabHost.newTabSpec(tag);
				tabSpec.setIndicator(tabIndicator);
				tabSpec.setContent(tabItems.get(i).getIntent());
				tabHost.addTab(tabSpec);
			}
			tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
		} catch (Exception e) {
			// A failure part-way through is only logged, and the tabs added so far remain.
			Log.d("error", "MainActivity---initTabSpec" + e.getMessage());
		}
	}

	/**
	 * Colours the title of tab index as checked and every other tab title as normal.
	 */
	final void highlightTab(int index) {
		int count = tabHost.getTabWidget().getChildCount();
		for (int j = 0; j < count; j++) {
			TextView textView = (TextView) tabHost.getTabWidget().getChildAt(j).findViewById(R.id.tv_title);
			if (j == index) {
				textView.setTextColor(getResources().getColor(R.color.widget_font_checked));
			} else {
				textView.setTextColor(getResources().getColor(R.color.widget_font));
			}
		}

	}

	@SuppressLint("NewApi")
	private void loadBannerData() {
		// Stops the running auto-scroll before the banner data is cleared and reloaded.
		if (scheduler!=null) {
			scheduler.shutdownNow(); 
		}
		bannerItems.clear();
		// The header widgets live in the content of tab 0; the progress bar stays on and the frame
		// stays hidden until inflateHeaderView reverses them.
		headerContent = tabHost.getTabContentView().getChildAt(0);
		progressBar = (ProgressBar)headerContent.findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);
		frameLayout = headerContent.findViewById(R.id.frame_layout);
		frameLayout.setVisibility(View.GONE);
		new NoticeLoadThread(this).start();
	}

	/**
	 * Tags the view with the requested URL and hands the load to the five-thread pool.
	 */
	private void loadBannerImage(String url, ImageView imageView) {
		imageView.setTag(url);
		imageExecutor.submit(new BannerImageLoadTask(this, url, imageView));
	}

	/**
	 * Looks up the bitmap in three levels: memory cache, then disk cache, then download. A
	 * download is saved to both caches and a disk hit is copied into memory. Any exception returns
	 * null.
	 */
	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			bitmap = imageMemoryCache.getBitmap(url);
			if (bitmap == null) {
				bitmap = imageDiskCache.getBitmap(url);
				if (bitmap == null) {
					bitmap = ImageDownloader.downloadBitmap(url);
					if (bitmap != null) {
						//缓存在sd卡上
						imageDiskCache.saveBitmap(bitmap, url);
						
						//缓存在内存里
						imageMemoryCache.putBitmap(url, bitmap);
					}
				}else{
					imageMemoryCache.putBitmap(url, bitmap);
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	// 清除当前项目与用户对应的本地配置
	private void clearUserPrefs() {
		// Clears the preferences file named by the project id followed by the user id.
		SharedPreferences.Editor editor = getSharedPreferences(BaseActivity.projectId + Util.getUserId(MainActivity.this), Context.MODE_APPEND).edit();
		editor.clear();
		editor.apply();
	}

	
	/**
	 * Writes an empty alarm time under both Alarm keys, so updateTabHeaderView shows the add
	 * buttons. It also resets the plain remind keys to "1900-1-1 00:00:00", the placeholder sent
	 * as Lastdate in the remind requests.
	 */
	private void clearRemindPrefs() {
		try {
			HttpUtil.saveLastDateFor(BaseActivity.projectId, MainActivity.this, "", "Alarmremind"+"");
			HttpUtil.saveLastDateFor(BaseActivity.projectId, MainActivity.this, "1900-1-1 00:00:00", remindKey);
			HttpUtil.saveLastDateFor(BaseActivity.projectId, MainActivity.this, "", "AlarmuseMedicine"+"");
			HttpUtil.saveLastDateFor(BaseActivity.projectId, MainActivity.this, "1900-1-1 00:00:00", medicineKey);
		} catch (Exception e) {
			Util.logError(MainActivity.class, "clearSharedRemindAndFollowUp", e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_case_history_three_btn_back: // 打开侧边栏
			// The settings button toggles the slide menu open or closed.
			if (slideMenu.isClosed()) {
				slideMenu.open();
			} else {
				slideMenu.close();
			}
			break;
		case R.id.verification_rl6: // 用户反馈
			// Without a user id, the feedback row first forces the logged-out state and then opens
			// LoginActivity with lastMessage set to "fankui".
			if (BaseActivity.loginUserId != null) {
				Intent intent = new Intent(MainActivity.this, UserVerificationFeedbackActivity.class);
				startActivity(intent);
			} else {
				loginEditor.putString("login24", "false");
				loginEditor.putString("ID", null);
				BaseActivity.loginUserId = null;
				loginEditor.commit();
				Util.isDataChanged = false;
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				BaseActivity.lastMessage = "fankui";
				startActivity(intent);
			}
			break;
		case R.id.verification_rl1: // 我的账号
			startActivity(new Intent(MainActivity.this, UserVerificationMyAccountActivity.class));
			break;
		case R.id.verification_rl11: // 病种选择
			startActivity(new Intent(MainActivity.this, UserVerificationQiehuanActivity.class).putExtra("intent11", "intent11"));
			break;
		case R.id.verification_rl2: // 修改密码
			startActivity(new Intent(MainActivity.this, UserVerificationChangePasswordActivity.class));
			break;
		case R.id.verification_rl7: // 关于
			startActivity(new Intent(MainActivity.this, UserVerificationAboutActivity.class));
			break;
		case R.id.verification_rl8: // 检查版本更新
			checkAppVersion();
			break;
		case R.id.verification_rl9: // 注销
			confirmLogout();
			break;
		default:
			break;
		}
	}

	private void confirmLogout() {
		// Re-reads the user id from the preferences, so the check uses the stored session rather
		// than the static field alone.
		BaseActivity.loginUserId = loginPrefs.getString("ID", null);
		if (BaseActivity.loginUserId == null || BaseActivity.loginUserId.equals("")) {
			toast = Toast.makeText(getApplicationContext(), "您还没有登录!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The dialog receives this activity and the name "logOut", which matches the public
			// logOut method below.
			new CustomDialog(getResources().getString(R.string.quedingyaotuichudengluma), this, getResources().getString(R.string.zhuxiao), 0, MainActivity.this, "logOut", null, null,null).show();	
		}
	}

	/**
	 * Hides the message badge on tab 1 and marks the session as logged out. It then resets the
	 * remind preferences and both remind last-date stores to a fixed timestamp, deletes the
	 * FollowUpDao and RemindDao rows, and shows the logged-out layout on tab 0.
	 */
	public void logOut() {
		Log.e("MainActivity", "MainActivity.this________logOut()");
		TextView redPoint = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_point);
		redPoint.setVisibility(View.GONE);
		loginEditor.putString("login24", "false");
		loginEditor.putString("ID", null);
		BaseActivity.loginUserId = null;
		loginEditor.commit();
		clearRemindPrefs();
		// Returns to the home tab before the slide menu closes.
		tabHost.setCurrentTab(0);
		slideMenu.close();
		SharedPreferences shared = getSharedPreferences("remind_last_date", Context.MODE_APPEND);
		SharedPreferences.Editor editor = shared.edit();
		// Both stores are keyed by the current projectId, so only this project's last-date values
		// are reset.
		editor.putString(BaseActivity.projectId, "2001-01-01 00:00:00");
		editor.apply();
		editor.commit();
		SharedPreferences yao_shared = getSharedPreferences("remind_yao_last_date", Context.MODE_APPEND);
		SharedPreferences.Editor yaoEditor = yao_shared.edit();
		yaoEditor.putString(BaseActivity.projectId, "2001-01-01 00:00:00");
		yaoEditor.apply();
		yaoEditor.commit();
		drugStore.deleteAll();
		followUpStore.deleteAll();
		switchLoginView(false);
	}

	//删除指定文件夹下的所有文件  
	public static void deleteRecursively(File file) {
		// Deletes depth-first: files directly, directories after their children. An empty
		// directory, or one whose listing is null, is deleted at once; delete results are ignored.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
		    for (int i = 0; i < files.length; i++)
		    	deleteRecursively(files[i]);
	
		    file.delete();
			}
		}
	}

	/**
	 * 检查版本更新
	 */
	private void checkAppVersion() {
		if (HttpUtil.checkNetwork(MainActivity.this)) {
			Util.showLoadingDialog(MainActivity.this, R.string.checkup_message);
			// requestUrl is built from the static version code and package name before the
			// update-check runnable starts on a new thread.
			requestUrl = BaseActivity.versionUrl + "&vid=" + BaseActivity.appVersionCode + "&signature=" + BaseActivity.packageName;
			new Thread(updateCheckTask).start();
		}
	}

	public void banbengengxin(String url) {
		// On Wi-Fi the download page opens directly; otherwise a dialog asks first and names
		// "openDownloadPage" with the url.
		if (HttpUtil.isWifi(MainActivity.this)) {
			openDownloadPage(url);
		} else {
			showMobileDataWarning(url);
		}
	}

	private void showMobileDataWarning(String url) {
		new CustomDialog("您正在使用非wifi网络，会产生流量费用，是否继续？", this, "网络提示", 0, MainActivity.this, "openDownloadPage", null, url,null).show();
	}

	private void openDownloadPage(String url) {
		// Resets the "shuoming" and "isFirstIn" preferences before the browser opens the download
		// url.
		loginEditor.putString("shuoming", "0");
		loginEditor.putBoolean("isFirstIn", true);
		loginEditor.commit();
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * Fetches the unread message count and shows it on the red badge of tab 1; the background
	 * result is the raw response text.
	 */
	private class MessageCountTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return fetchCount((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showMessageCount((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchCount(String... params) {
			return HttpUtil.httpGet(params[0], MainActivity.this);
		}

		protected void showMessageCount(String result) {
			// Closes any loading dialog before handling the reply.
			Util.closeDialog2();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultFlag = jsonObject.getString("result");
				// A "result" of "0" shows the update-error toast; any other value reads the "data"
				// count.
				if (resultFlag.equals("0")) {
					toast = Toast.makeText(MainActivity.this, R.string.gengxinwrong, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					int count = jsonObject.getInt("data");
					TextView redPoint = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_point);
					// A positive count is shown as white 10-point text; zero or less hides the
					// badge.
					if (count > 0) {
						redPoint.setVisibility(View.VISIBLE);
						redPoint.setText(count + "");
						redPoint.setTextColor(Color.WHITE);
						redPoint.setTextSize(10);
					} else {
						redPoint.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
			// Any parse error, including a null response, leaves the badge unchanged.
			super.onPostExecute(result);
		}
	}

	/**
	 * 首页滚动图片适配器
	 **/
	private class BannerPagerAdapter extends PagerAdapter {

		/**
		 * Gives only the page count; the page views themselves come from the outer bannerImages
		 * list by position, so the two must have the same size.
		 */
		List<Hospital> items;

		public BannerPagerAdapter(List<Hospital> items) {
			this.items = items;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(bannerImages.get(arg1));
			// The plain tag set in inflateHeaderView is the image URL, so the real bitmap is
			// loaded each time a page is created.
			loadBannerImage((String) bannerImages.get(arg1).getTag(), bannerImages.get(arg1));
			return bannerImages.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ImageView)arg2).setImageBitmap(null);
			((ViewPager) arg0).removeView((View) arg2);
			System.gc();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}

	}

	/**
	 * Replaces the local drug list with the server's list: on success it clears
	 * BaseActivity.stringArrayList and the DrugDao table, then adds each "DrugName".
	 */
	private class DrugListTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return fetchDrugList((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDrugList((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchDrugList(String... params) {
			BaseActivity.errorToastEnabled = true;
			return HttpUtil.httpGet(params[0], MainActivity.this);
		}

		protected void showDrugList(String result) {
			Util.closeDialog2();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultStatus = jsonObject.getString("result");
				// A "result" of "0" shows the server's "msg" text as a toast and leaves the stored
				// drugs unchanged.
				if (resultStatus.equals("0")) {
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} else {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					Drug drug = new Drug();
					BaseActivity.stringArrayList.clear();
					visitStore.deleteAll();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonTmp = (JSONObject) jsonArray.opt(i);
						ProcessSection trackSet = new ProcessSection();
						String desc = jsonTmp.getString("DrugName");
						drug.setName(desc);
						trackSet.setType(desc);
						BaseActivity.stringArrayList.add(desc);
						visitStore.insert(drug);
						Log.i("药物名称", desc + "");
					}
				}
			} catch (Exception e) {
				Util.logError(MainActivity.class, "onPostExecute", e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the unread Q&A count and toggles the badge on tab 4.
	 */
	private class UnreadQaTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchUnreadCount((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showUnreadCount((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchUnreadCount(String... param) {
			HttpUtil httpUtil = new HttpUtil();
			String result1 = httpUtil.httpGetText(param[0], MainActivity.this);
			return result1;
		}

		protected void showUnreadCount(String recieveResults) {
			try {
				JSONObject jsonObject = new JSONObject(recieveResults);
				String resultStatus = jsonObject.getString("result");
				if (resultStatus.equals("0")) {
					Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				} else {
					int count = jsonObject.getInt("data");
					TextView redPoint = (TextView) tabHost.getTabWidget().getChildAt(4).findViewById(R.id.tab_point);
					if (count > 0) {
						redPoint.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE rather than GONE keeps the badge's space in the tab layout.
						redPoint.setVisibility(View.INVISIBLE);

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(recieveResults);
		}
	}

	//解析xml
	private class XmlLoadTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchXml((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onXmlLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String fetchXml(String... params) {
			HttpUtil httpUtil = new HttpUtil();
			// Runs on the background thread and empties entityList before a new parse fills it.
			BaseActivity.entityList.clear();
			String xmlStatus = "";
			String result;
			result = httpUtil.httpGetText(params[0], MainActivity.this);
			String lastShiJian = null;
			// The load time is the text after the last '^' that follows the first "^$^". For
			// example, a body ending in "^$^A^B" yields "B". Without the marker, null is stored.
			if (result.indexOf("^$^")!=-1) {
				 String tail = result.substring(result.indexOf("^$^"));  
				 lastShiJian = tail.substring(tail.lastIndexOf("^")+1);
				 Log.e("xml的 最后时间", lastShiJian+"");
			}
			SharedPreferences shared = getSharedPreferences(BaseActivity.projectId+"",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString("XMLDisease", lastShiJian);
			editor.commit();
			// A non-empty body is saved as "<projectId>.xml" and parsed; an empty body falls back
			// to the saved file through loadSavedXml.
			if (result != null && !"".equals(result)) {
				FileSaver.save(MainActivity.this, BaseActivity.projectId+".xml", result);
				xmlStatus = parseXml(result) + "";
			}else{
				xmlStatus = loadSavedXml("false");
			}
			return xmlStatus;
		}

		protected void onXmlLoaded(String result) {
			super.onPostExecute(result);
			if(HttpUtil.checkNetwork(MainActivity.this)){
				if (result.equals("true")) {
					Log.d(logTag, "解析xml成功---发送广播");
				}
			}
			// The success broadcast is sent whatever the parse result was.
			sendBroadcast(new Intent("com.aishist.pull.data.success"));//解析ok通知
			Log.i("API15", "API15获取+xml保存"+ result);
		}
	}

	/**
	 * 图片pager选中监听
	 */
	private class PageChangeListener implements OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Records the selected page and checks only the dot at that index. This relies on
		 * pointViews having the same order as the pages.
		 */
		@Override
		public void onPageSelected(int newPosition) {
			currentPage = newPosition;
			int count = pointViews.size();
			for (int i = 0; i < count; i++) {
				if (newPosition == i) {
					pointViews.get(i).setBackgroundResource(R.drawable.point_checked);
				} else {
					pointViews.get(i).setBackgroundResource(R.drawable.point);
				}
			}
			oldPosition = newPosition;
		}
	}

	/**
	 * Clears every banner bitmap and stops the auto-scroll; onRestart starts it again through
	 * restartSchedule.
	 */
	private void releaseImages() {
		try {
			if (bannerImages != null) {
				for (ImageView imageView:bannerImages) {
					imageView.setImageBitmap(null);
				}
			}
			if (scheduler != null) {
				scheduler.shutdownNow(); 
			}
		} catch (Exception e) {
			Util.logError(MainActivity.class, "setImageBitMapNull", e);
		} 
	}
	
	class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A logout broadcast goes through confirmLogout, so it shows either the not-logged-in
			// toast or the confirmation dialog.
			confirmLogout();
		}
	}

	class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// With "clear" true the tab 1 badge is hidden; otherwise it shows
			// Util.pendingRequests.
			boolean clearCount = intent.getBooleanExtra("clear", false);
			TextView redPoint = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(R.id.tab_point);
			if (clearCount) {
				redPoint.setVisibility(View.GONE);
			} else {
				redPoint.setVisibility(View.VISIBLE);
				redPoint.setText(Util.pendingRequests + "");
				redPoint.setTextColor(Color.WHITE);
				redPoint.setTextSize(10); 
			}
		}
	}

	/**
	 * 每隔两秒刷新一次定时器
	 */
	class BannerScheduleTask implements Runnable {
		final MainActivity activity = MainActivity.this;
		private BannerScheduleTask() {
		}

		@Override
		public void run() {
			// Runs on the scheduler thread and only posts BannerAutoScrollTask to the handler, so
			// the page change happens on the UI thread. viewPager is always assigned before any
			// scheduler that runs this task is created.
			synchronized (viewPager) {
				handler.post(new BannerAutoScrollTask(this));
			}
		}
	}

}
