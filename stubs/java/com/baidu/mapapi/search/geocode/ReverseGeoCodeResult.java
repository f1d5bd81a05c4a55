// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the answer of a reverse geocode, which
// the stand-in is never asked for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private LatLng location;

	/**
	 * Always null here: nothing sets location.
	 */
	public LatLng getLocation() {
		return location;
	}
}
