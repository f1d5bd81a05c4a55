/*
 * Displays a Baidu map in one of two modes, chosen in onCreate from the intent. If no latitude is
 * passed, it starts the location client and LocationReceiver follows the device. If a latitude is
 * passed, showLocation centres the map on the given coordinates and adds a marker.
 * LocationReceiver writes into the shared fields baiduMap, lastLocation and firstFix. onDestroy
 * stops the client and nulls mapView, and the receiver checks for that null so late callbacks do
 * nothing.
 */
package com.lordator.casehistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图定位显示
 */
public class BaiDuMapActivity extends BaseActivity {
	private Context context;

	private MapView mapView = null; // 地图View
	private BaiduMap baiduMap = null; // 地图实例
	// 定位相关声明
	private LocationClient locationClient = null;
	/**
	 * Created together with the activity, so the same listener object is registered with every
	 * LocationClient that startLocating creates.
	 */
	private BDLocationListener locationListener = new LocationReceiver();
	private MyLocationData myLocationData = null;
	/**
	 * Last fix applied to the map; the receiver uses it to skip updates whose coordinates have not
	 * changed.
	 */
	private BDLocation lastLocation = null;
	private BDLocation previousLocation = null;
	private boolean locating = false;

	// UI相关
	boolean firstFix = true;
	private Point point;
	private MapStatusUpdate mapStatusUpdate;
	private OverlayOptions markerOptions;
	private ImageView locateImage;
	private Button locateButton;
	private InfoWindow infoWindow;
	private TextView addressView;
	private ImageView backImage;
	private MyLocationConfigeration.LocationMode locationMode = MyLocationConfigeration.LocationMode.NORMAL; // 地图跟随模式，地图状态更新模式

	private String address3;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_layout);
		context = this;

		mapView = (MapView) findViewById(R.id.bmapView);
		locateImage = (ImageView) findViewById(R.id.my_btt);
		backImage = (ImageView) findViewById(R.id.my_back_im);

		baiduMap = mapView.getMap();
		// Zoom is clamped to 3–19. The initial zoom of 18 lies inside that range.
		baiduMap.setMaxAndMinZoomLevel(19.0f, 3.0f);
		mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18f);
		baiduMap.setMapStatus(mapStatusUpdate);
		// 地图类型
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setMyLocationEnabled(true);

		Intent intent = getIntent();

		double latitude = intent.getDoubleExtra("latitude", 0.00);

		// A missing extra defaults to 0.00. A real latitude of exactly 0 is therefore treated as
		// "locate me" and its longitude is ignored.
		if (latitude == 0.00) {
			// 不传经纬度，说明是定位本人
			startLocating();
		} else {
			// 不试用定位功能，传递过来的经纬度，使用查询
			double longitude = intent.getDoubleExtra("longitude", 0.00);
			address3 = intent.getStringExtra("address");

			// The address argument is read but not drawn on the map.
			showLocation(latitude, longitude, address3);
		}

		backImage.setOnClickListener(new BaiDuMapCloseListener(this));
		// 我的位置按钮监听
		locateImage.setOnClickListener(new BaiDuMapActionListener(this));

	}

	/**
	 * 显示指定位置
	 * 
	 * @param latitude
	 * @param longitude
	 * @param address　这个地址不在这里使用
	 */

	private void showLocation(double latitude, double longitude, String address) {
		final LatLng latlng = new LatLng(latitude, longitude);
		// 指定地图状态更新中心为当前地址
		mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latlng);
		baiduMap.setMapStatus(mapStatusUpdate);
		// 添加mark
		final BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		markerOptions = new MarkerOptions().position(latlng).icon(bitmap);
		baiduMap.addOverlay(markerOptions);
	}

	final void startLocating() {
		Toast.makeText(context, "正在确定你的位置,请稍等...", Toast.LENGTH_SHORT).show();
		// 初始化定位相关
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式 高精度
		// Requests Baidu bd09ll coordinates, the system the map's LatLng values are placed in.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms (5 s). Unchanged positions are then filtered out in
		// LocationReceiver.
		option.setScanSpan(5000); // 定位间隔
		option.setIsNeedAddress(true); // 获取地址
		option.setNeedDeviceDirect(true); // 获取设备方向
		locationClient.setLocOption(option);
		locationClient.start();
	}

	// 接受地址信息
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			if (mapView == null) {
				// 地图为空，不再处理地址更新消息
				return;
			}
			// 地址相同判断
			if (lastLocation != null) {
				// Exact double equality. A change in even the last decimal counts as a new
				// position and is drawn.
				if (lastLocation.getLatitude() == location.getLatitude()
						&& lastLocation.getLongitude() == location
								.getLongitude()) {
					return;
				}
			}
			lastLocation = location;
			myLocationData = new MyLocationData.Builder().accuracy(
					location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(myLocationData);
			// Only the first accepted fix moves the camera. After that the user can pan freely
			// while the dot keeps updating.
			if (firstFix) {
				firstFix = false; // 当前为非首次，后续位置变化在监听器中调用
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(ll);
				baiduMap.animateMapStatus(mapStatusUpdate);
			}

		}

		public void updateLocation(BDLocation location) {
		}
	}

	/**
	 * 摧毁
	 */
	@Override
	protected void onDestroy() {
		// Stops location first, then disables the location layer, then destroys the view. Clearing
		// mapView afterwards makes any late callback return at the null check.
		if (locationClient != null) {
			locationClient.stop();
		}
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

}
