/*
 * Hospital detail screen. It reads the name, address, description, city, province and picture key
 * from the launching Intent and shows them. The photo comes from ImageCache, or from an
 * asynchronous load through AddressImageCallback. The map row's click goes to
 * AddressGeocodeClickListener, and this activity is the GeoCoder's result listener. A successful
 * forward geocode opens BaiDuMapActivity at the found coordinates. View binding and listener setup
 * happen in onResume, so they are redone, with a fresh GeoCoder, each time the screen comes back
 * to the front.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.app.util.ImageCache;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * ActivityName：AddressActivity.java
 * Description:	 移植中心使用的医院详细信息界面
 * 
 */
public class AddressActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {
	private TextView hospitalNameView;
	private String content;
	private TextView addressView;
	private TextView contentView;
	private LinearLayout mapLayout;
	private Button backButton;
	private Button refreshButton;
	private TextView titleView;
	/**
	 * Set from the "Address" extra in initViews. It is package-private, like city2, geoCoder and
	 * photoView, so other classes in this package can reach it directly.
	 */
	String address2;
	/**
	 * Coordinates of the last successful geocode, also sent to BaiDuMapActivity.
	 */
	private double latitude;
	private double longitude;
	private String province2;
	String city2;
	private String hospitalName2;
	GeoCoder geoCoder = null;// 地理编码模块
	private String picture;
	ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_layout);
		// setContentView runs before super.onCreate, so the layout already exists when the base
		// class's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		initViews();
		fillData();
		// A new GeoCoder is created on every resume, with this activity registered as its result
		// listener, before the map row gets its click listener.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		mapLayout.setOnClickListener( new AddressGeocodeClickListener(this));
		backButton.setOnClickListener(new AddressCloseListener(this));
		super.onResume();
	}

	/**
	 * 绑定视图
	 */
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title_font);
		titleView.setText("移植中心");
		titleView.setTextColor(this.getResources().getColor(R.color.gray));
		// The title text is set but then hidden, so the bar shows no title on this screen.
		titleView.setVisibility(View.INVISIBLE);
		backButton = (Button) this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button) this.findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable2 = getResources().getDrawable(R.drawable.shuaxin);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
				drawable2.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable2, null, null, null);
		refreshButton.setVisibility(View.INVISIBLE);
		photoView = (ImageView) this.findViewById(R.id.zhaopian_im);
		hospitalNameView = (TextView) this.findViewById(R.id.yiyuanmingz_tv);
		addressView = (TextView) this.findViewById(R.id.yiyuandizhi_tv);
		contentView = (TextView) this.findViewById(R.id.content_tv);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		mapLayout = (LinearLayout) this.findViewById(R.id.ditutiaoz_lin);
		Intent intent = this.getIntent();
		address2 = intent.getStringExtra("Address");
		content = intent.getStringExtra("Contents");
		hospitalName2 = intent.getStringExtra("HosName");
		city2 = intent.getStringExtra("city");
		province2 = intent.getStringExtra("province");
		picture = intent.getStringExtra("picture");
	}

	private void fillData() {
		hospitalNameView.setText(hospitalName2);
		addressView.setText(address2);
		contentView.setText(content);
		// With no picture extra, the photo view keeps its layout default. A cache hit is shown at
		// once, and a miss starts a load whose callback receives this activity.
		if(picture!=null){
			Bitmap map = ImageCache.getBitmap(picture);
			if(map==null){
				ImageCache.load(picture, new AddressImageCallback(this));
			} else {
				photoView.setImageBitmap(map);
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result, or any error code other than NO_ERROR, shows a not-found toast and leaves
		// the stored coordinates unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(AddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
		} else {
			String strInfo = String.format("纬度：%f 经度：%f",
					result.getLocation().latitude,
					result.getLocation().longitude);
			// The coordinates are kept in fields and passed as the double extras "latitude" and
			// "longitude" to the map screen. The toast shows the same values formatted with %f,
			// which gives six decimals, for example 31.230000.
			latitude = result.getLocation().latitude;
			longitude = result.getLocation().longitude;
			Intent intent = new Intent(this,BaiDuMapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivity(intent);
			Toast.makeText(AddressActivity.this, strInfo, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A successful reverse lookup is not handled here
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				String strInfo = String.format("纬度：%f 经度：%f",
						result.getLocation().latitude,
						result.getLocation().longitude);
				latitude = result.getLocation().latitude;
				longitude = result.getLocation().longitude;
				Intent intent = new Intent(this,BaiDuMapActivity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivity(intent);
				Toast.makeText(AddressActivity.this, strInfo, Toast.LENGTH_LONG)
						.show();
			} else {
				// A failed reverse lookup shows the same not-found toast as a failed forward
				// lookup.
				Toast.makeText(AddressActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

}
