// Stand-in for the Baidu location SDK's LocationClient: the device's location. The stand-in reports
// the location set in the system property "lordator.location" ("lat,lng"; central Beijing when unset
// or unreadable) through the registered listeners on the main thread, once after start(), and again
// every scan span when the option asks for one of 1000 ms or more, until stop().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private static final double DEFAULT_LATITUDE = 39.915;
	private static final double DEFAULT_LONGITUDE = 116.404;
	private static final float RADIUS = 30f;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = readSetting();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option != null && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	private static BDLocation readSetting() {
		String setting = System.getProperty("lordator.location");
		if (setting != null) {
			String[] parts = setting.split(",");
			if (parts.length == 2) {
				try {
					return new BDLocation(Double.parseDouble(parts[0].trim()),
							Double.parseDouble(parts[1].trim()), RADIUS);
				} catch (NumberFormatException e) {
					// unreadable: fall back to the default below
				}
			}
		}
		return new BDLocation(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, RADIUS);
	}
}
