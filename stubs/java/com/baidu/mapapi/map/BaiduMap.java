// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers, the map status (centre, zoom,
// type) and the device location, and has its MapView show them as text.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private final List<LatLng> markers = new ArrayList<LatLng>();
	private LatLng center;
	private float zoom = 12f;
	private float maxZoom = 19f;
	private float minZoom = 3f;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = Math.max(minZoom, Math.min(maxZoom, update.zoom));
		}
		redraw();
	}

	/**
	 * Applies the change at once, with no animation, unlike the SDK, which moves the map
	 * gradually.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		redraw();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		redraw();
	}

	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
			markers.add(((MarkerOptions) options).position);
		}
		redraw();
	}

	private void redraw() {
		StringBuilder text = new StringBuilder();
		for (LatLng marker : markers) {
			text.append("marker ").append(marker.latitude).append(',').append(marker.longitude).append('\n');
		}
		if (myLocationEnabled && myLocationData != null) {
			text.append("location ").append(myLocationData.latitude).append(',')
					.append(myLocationData.longitude).append('\n');
		}
		view.setText(text.toString().trim());
	}
}
