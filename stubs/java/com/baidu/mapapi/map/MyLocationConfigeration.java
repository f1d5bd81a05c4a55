// Stand-in for the Baidu map SDK's MyLocationConfigeration (the older SDKs' spelling): how the map
// follows the device location (only the mode the app names).
package com.baidu.mapapi.map;

public class MyLocationConfigeration {

	public enum LocationMode {
		NORMAL
	}
}
