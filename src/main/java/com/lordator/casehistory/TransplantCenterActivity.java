/*
 * Shows transplant hospitals in an expandable list whose groups are the inner lists of the groups
 * field. onCreate builds the views and calls queryHospitals, which starts a
 * TransplantCenterLoadThread when the network check passes; parseHospitals turns the JSON reply
 * into Reminder objects, groups them by province and signals the handler. A location path fills
 * latitude and longitude, either through the Baidu LocationClient and LocationReceiver or through
 * the system LocationManager. LocationReceiver then requests hospitals near that point, and
 * parseNearbyHospitals puts each one in its own group with its distance. HospitalAdapter reads
 * groups directly, so every group must hold at least one hospital.
 */
package com.lordator.casehistory;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.ImageCache;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.Reminder;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransplantCenterActivity extends BaseActivity implements
		View.OnClickListener {
	Button book1Button;
	Button book2Button;
	private Button refreshButton;
	ExpandableListView expandableList;
	HospitalAdapter adapter;
	/**
	 * Outer list is the adapter's groups and each inner list is one group's children; both parsers
	 * append to it rather than replacing it.
	 */
	List<List<Reminder>> groups;
	private Toast toast;
	private TextView titleText;
	private Button backButton;
	private LocationManager locationManager;
	String tabType = "1";
	/**
	 * Stay 0.0 until a location source writes them; LocationReceiver sends them to the server as
	 * lat and lon.
	 */
	double latitude = 0.0;
	double longitude = 0.0;

	private LocationClient locationClient = null;

	/**
	 * Registered by both locateByNetwork and locateByGps when they ask LocationManager for
	 * updates.
	 */
	LocationListener systemLocationListener = new TransplantCenterLocationListener(
			this);

	private BDLocationListener baiduListener = new LocationReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.transplant_center_layout);
		// 初始化控件
		initViews();

		groups.clear();
		// 查询医院的列表
		queryHospitals();
		bindListeners();
		super.onCreate(savedInstanceState);
	}

	private void initViews() {

		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		this.adapter = new HospitalAdapter();

		this.titleText = ((TextView) findViewById(R.id.title_font));

		titleText.setText("移植中心");

		titleText.setTextColor(getResources().getColor(R.color.gray));

		titleText.setVisibility(View.VISIBLE);

		this.book1Button = (Button) findViewById(R.id.book1);

		this.book2Button = (Button) findViewById(R.id.book2);

		this.backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable db = getResources().getDrawable(R.drawable.back);
		db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
		this.backButton.setCompoundDrawables(db, null, null, null);
		this.backButton.setVisibility(View.VISIBLE);

		this.refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable db2 = getResources().getDrawable(R.drawable.yiyuanshousuo);
		db2.setBounds(0, 0, db2.getMinimumWidth(), db2.getMinimumHeight());
		this.refreshButton.setCompoundDrawables(db2, null, null, null);
		this.refreshButton.setVisibility(View.VISIBLE);

		this.expandableList = ((ExpandableListView) findViewById(R.id.ExpandableListViewtwo));

		ColorDrawable sd = new ColorDrawable(0);
		this.expandableList.setSelector(sd);// 设置ExpandeListView的背景透明
		this.groups = new ArrayList();

	}

	// 检查是否包含省份信息
	private boolean hasProvinceGroup(Reminder p_reminder) {
		// Scans every child of every group, comparing provinces with equals, and returns on the
		// first match, so the cost grows with the total number of hospitals.
		boolean result = false;

		for (List<Reminder> reminders : groups) {
			for (Reminder temp : reminders) {
				if (p_reminder.getProvince().equals(temp.getProvince())) {
					result = true;
					return result;
				}
			}
		}

		return result;
	}

	// 获得相应的父元素
	private List<Reminder> findProvinceGroup(Reminder p_reminder) {
		// Same scan as hasProvinceGroup, but it returns the matching inner list itself, so adding
		// to it changes the grouped data in place; returns null when no group matches.
		List<Reminder> result = null;
		for (List<Reminder> reminders : groups) {
			for (Reminder temp : reminders) {
				if (p_reminder.getProvince().equals(temp.getProvince())) {
					result = reminders;
					return result;
				}
			}
		}

		return result;
	}

	final void queryHospitals() {
		if (HttpUtil.checkNetwork(this)) {
			// The loading dialog shown below is closed by parseHospitals through
			// Util.closeDialog2; when the network check fails, no dialog is shown and nothing is
			// loaded.
			String url = this.websiteUrl + "Hos/Query/?appname=" + appPrefix
					+ "&device=" + platformCode + "&token=" + appKey
					+ "&projectID=" + projectId + "&Province=";

			Log.e("获取医院", url + "");
			Util.showLoadingDialog(this, R.string.refresh_message);
			new TransplantCenterLoadThread(this, url).start();
		}
	}

	// 通过百度SDK获取经纬度
	final void startBaiduLocation() {
		// 通过百度SDK获取经纬度
		if (this.locationClient != null) {
			this.locationClient.unRegisterLocationListener(baiduListener);
			this.locationClient.stop();
		}
		this.locationClient = new LocationClient(this);
		this.locationClient.registerLocationListener(baiduListener);
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll asks for Baidu-datum latitude and longitude, and LocationReceiver forwards those
		// values unchanged in its request.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		this.locationClient.setLocOption(option);
		this.locationClient.start();
	}

	/**
	 * Sends a broadcast to the system settings widget provider. Only if that PendingIntent is
	 * cancelled does it fall back to network updates (every 1000 ms, with no minimum distance) and
	 * to the last network fix, which is copied into latitude and longitude when one exists.
	 */
	private void locateByNetwork() {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, intent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();

			// 通过安卓系统API来获取经纬度
			this.locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					this.systemLocationListener);
			Location last = locationManager
					.getLastKnownLocation("network");
			if (last != null) {
				this.latitude = last.getLatitude();
				this.longitude = last.getLongitude();
			}
		}
	}

	/**
	 * Uses the last GPS fix at once when there is one. Otherwise it registers
	 * systemLocationListener for GPS updates every 1000 ms with no minimum distance, and latitude
	 * and longitude keep their old values until that listener reports.
	 */
	private void locateByGps() {
		Location last = locationManager
				.getLastKnownLocation("gps");

		if (last != null) {
			latitude = last.getLatitude();
			longitude = last.getLongitude();
		} else {
			this.locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0,
					this.systemLocationListener);
		}
	}

	final void parseHospitals(String data) {
		// Closing the dialog before parsing means it goes away even when the reply is rejected or
		// malformed.
		Util.closeDialog2();
		List<Reminder> hospitals = new ArrayList();
		try {

			JSONObject obj = new JSONObject(data);
			// A result of "0" only shows the server's msg and leaves groups untouched; an empty
			// data array likewise sends no handler message.
			if (obj.getString("result").equals("0"))
				Toast.makeText(getApplicationContext(), obj.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			else {

				JSONArray hospitalJOSNArray = obj.getJSONArray("data");

				if (hospitalJOSNArray.length() > 0) {

					// 开始解析返回的数据
					for (int i = 0; i < hospitalJOSNArray.length(); i++) {

						JSONObject hosptialJOSNObject = (JSONObject) hospitalJOSNArray
								.opt(i);

						// 开始解析数据
						Reminder hospital = new Reminder();
						// Any missing key throws JSONException, which drops the whole reply
						// because grouping only starts after every entry parses.
						hospital.setAddress(hosptialJOSNObject
								.getString("Address"));
						hospital.setContents(hosptialJOSNObject
								.getString("Contents"));
						hospital.setHospitalName(hosptialJOSNObject.getString("HosName"));
						hospital.setCity(hosptialJOSNObject
								.getString("city"));
						hospital.setId(hosptialJOSNObject.getString("id"));
						hospital.setProvince(hosptialJOSNObject
								.getString("province"));

						hospitals.add(hospital);
					}

					// 按省份分组
					for (Reminder hospitalTemp : hospitals) {
						if (hasProvinceGroup(hospitalTemp)) {
							final List<Reminder> item = findProvinceGroup(hospitalTemp);
							if (item != null) {
								item.add(hospitalTemp);
							}
						} else {
							List<Reminder> item = new ArrayList<Reminder>();
							item.add(hospitalTemp);
							groups.add(item);
						}
					}
					Log.e("11111", groups + "");
					// The handler is signalled with what 1 only after all hospitals have been
					// placed in groups.
					this.handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "获取医院列表失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Each data entry wraps the hospital in "Hos" beside its "distance". The distance goes into
	 * distance, and a non-null distance is what makes the child view show it.
	 */
	final void parseNearbyHospitals(String data) {
		Util.closeDialog2();
		List<Reminder> nearbyHospitals = new ArrayList();
		try {
			JSONObject tempObject = new JSONObject(data);
			if (tempObject.getString("result").equals("0"))
				Toast.makeText(getApplicationContext(),
						tempObject.getString("msg"), Toast.LENGTH_SHORT).show();
			else {
				JSONArray nearbyJSONArray = tempObject.getJSONArray("data");
				if (nearbyJSONArray.length() > 0) {
					int length = nearbyJSONArray.length();
					for (int i = 0; i < length; i++) {
						JSONObject tempJSONObject = (JSONObject) nearbyJSONArray
								.opt(i);

						// A missing Hos or distance key throws JSONException and drops the whole
						// reply, so no partial list reaches groups.
						JSONObject hosptialJOSNObject = (JSONObject) tempJSONObject
								.get("Hos");

						String distance = tempJSONObject.getString("distance");

						// 开始解析数据
						Reminder nearbyHospital = new Reminder();
						nearbyHospital.setAddress(hosptialJOSNObject
								.getString("Address"));
						nearbyHospital.setContents(hosptialJOSNObject
								.getString("Contents"));
						nearbyHospital.setHospitalName(hosptialJOSNObject
								.getString("HosName"));
						nearbyHospital.setCity(hosptialJOSNObject
								.getString("city"));
						nearbyHospital.setId(hosptialJOSNObject
								.getString("id"));
						nearbyHospital.setProvince(hosptialJOSNObject
								.getString("province"));
						nearbyHospital.setDistance(distance);

						nearbyHospitals.add(nearbyHospital);
					}

					// 每家医院单独成组
					for (Reminder nearbyHospitalTemp : nearbyHospitals) {
						List<Reminder> item2 = new ArrayList<Reminder>();
						item2.add(nearbyHospitalTemp);
						groups.add(item2);
					}
					Log.e("11111", groups + "");
					this.handler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "获取医院列表失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 绑定监听器
	private void bindListeners() {

		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		book1Button.setOnClickListener(new TransplantCenterTab1Listener(this));

		book2Button.setOnClickListener(new TransplantCenterTab2Listener(this));

	}

	Handler handler = new TransplantCenterHandler(this);

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key here makes it only finish this activity, without falling through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the Baidu client so it no longer delivers fixes to baiduListener once the
		// activity is gone.
		if (this.locationClient != null) {
			this.locationClient.unRegisterLocationListener(baiduListener);
			this.locationClient.stop();
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		int i = v.getId();
		switch (i) {
		case R.id.home_case_history_three_btn_back:
			finish();
			// finish only schedules teardown, so the push service is still started after it.
			Util.startPushService(this);
			break;

		case R.id.home_case_history_three_btn_refresh:
			Intent intent = new Intent(this, AddressSeachActivity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Holds no data of its own: every count and view reads the outer activity's groups at the
	 * moment the list asks. Group ids are group positions and child ids are child positions.
	 */
	public class HospitalAdapter extends BaseExpandableListAdapter {
		final TransplantCenterActivity activity = TransplantCenterActivity.this;
		private LayoutInflater groupInflater;
		private LayoutInflater childInflater;

		public HospitalAdapter() {
			this.groupInflater = LayoutInflater
					.from(TransplantCenterActivity.this);
			this.childInflater = LayoutInflater
					.from(TransplantCenterActivity.this);

		}

		public int getGroupCount() {
			return TransplantCenterActivity.this.groups.size();
		}

		public int getChildrenCount(int groupPosition) {
			return TransplantCenterActivity.this.groups.get(groupPosition)
					.size();
		}

		public Object getGroup(int groupPosition) {
			return TransplantCenterActivity.this.groups.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return TransplantCenterActivity.this.groups.get(groupPosition);
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return true;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 显示省份信息
			View provinceView = groupInflater.inflate(
					R.layout.province_layout, null);
			TextView prov = (TextView) provinceView
					.findViewById(R.id.province_tv);
			// The header shows the province of the group's first child; neither parser ever adds
			// an empty group, so get(0) always exists.
			prov.setText(TransplantCenterActivity.this.groups.get(groupPosition)
					.get(0).getProvince());
			return provinceView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			View hospitalView = childInflater.inflate(
					R.layout.province_two_layout, null);
			TextView name = (TextView) hospitalView.findViewById(R.id.text1);
			TextView address = (TextView) hospitalView.findViewById(R.id.text2);

			TextView text3 = (TextView) hospitalView.findViewById(R.id.text3);

			TextView text4 = (TextView) hospitalView.findViewById(R.id.text4);

			ImageView imageView = (ImageView) hospitalView
					.findViewById(R.id.zhaopian);

			name.setText(TransplantCenterActivity.this.groups
					.get(groupPosition).get(childPosition).getHospitalName());
			address.setText(TransplantCenterActivity.this.groups
					.get(groupPosition).get(childPosition).getAddress());

			String id = TransplantCenterActivity.this.groups.get(groupPosition)
					.get(childPosition).getId();
			
			String distance = TransplantCenterActivity.this.groups.get(groupPosition)
					.get(childPosition).getDistance();

			// Only nearby results carry a distance. It is rounded to the nearest whole number, so
			// "1234.6" shows as 1235, and text3 is shown beside it; a distance that is not a
			// number throws NumberFormatException.
			if (distance != null) {
				float dis = Float.parseFloat(distance);
				String s3 = Math.round(dis) + "";
				text4.setText(s3);
				text3.setVisibility(View.VISIBLE);
				text4.setVisibility(View.VISIBLE);
			} else {
				text3.setVisibility(View.GONE);
				text4.setVisibility(View.GONE);
			}

			// The image path is the lordator.server system property, or the built-in default when
			// it is not set, followed by images/hos/<id>.jpg.
			String url = System.getProperty("lordator.server", "http://www.hospital-images.example/") + "images/hos/" + id + ".jpg";

			Log.e("拿到每张图片的地址", url + "");
			// On a cache hit the bitmap is set at once; on a miss, ImageCache.load gets a callback
			// holding this row's imageView.
			currentBitmap = ImageCache.getBitmap(url);
			if (currentBitmap != null) {
				imageView.setImageBitmap(currentBitmap);
			} else {
				ImageCache.load(url, new TransplantCenterImageCallback(this,
						imageView));
			}

			// The listener receives both positions and the image url so it can identify the tapped
			// hospital.
			hospitalView.setOnClickListener(new TransplantCenterAddressClickListener(this,groupPosition,
					childPosition,url));

			return hospitalView;
		}

		Bitmap currentBitmap;

		ExecutorService executor = Executors.newFixedThreadPool(10);

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Each non-null Baidu fix overwrites latitude and longitude. When the network is available, it
	 * then shows the loading dialog and starts TransplantCenterFetchThread with a GetHospital URL
	 * carrying them as lat and lon; a null location changes nothing.
	 */
	public class LocationReceiver implements BDLocationListener {
		final TransplantCenterActivity activity = TransplantCenterActivity.this;
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				// 获取离本地最近的医院
				if (HttpUtil.checkNetwork(TransplantCenterActivity.this)) {
					String url = websiteUrl + "Hos/GetHospital/?appname="
							+ appPrefix + "&device=" + platformCode + "&token="
							+ appKey + "&projectID=" + projectId + "&lat="
							+ latitude + "&lon=" + longitude;

					Log.e("获取医院", url + "");
					Util.showLoadingDialog(TransplantCenterActivity.this,
							R.string.refresh_message);

					new TransplantCenterFetchThread(this, url).start();
				}

			}
		}
	}

}
