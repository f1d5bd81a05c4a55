/*
 * Initializes the Baidu map SDK once, when the application process starts.
 */
package com.lordator.casehistory;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class MapApplication extends Application {

	public void onCreate() {
		SDKInitializer.initialize(this);
		super.onCreate();
	};

}
