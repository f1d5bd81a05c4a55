// Stand-in for the Baidu map SDK's GeoCoder: geocoding. The stand-in looks the city and address up
// in a small place table (tab-separated: city, address, lat, lng), found at the system property
// "lordator.places" or else at stubs/data/places.tsv under the working directory (or a parent of
// it). It answers on the main thread through the registered listener: the coordinates when the
// table holds the place, RESULT_NOT_FOUND when it doesn't.
package com.baidu.mapapi.search.geocode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		// The table is read on the caller's thread before geocode returns, where the SDK searches
		// in the background; only the answer is posted to the main thread.
		LatLng found = lookUp(option.city, option.address);
		final GeoCodeResult result = found != null
				? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found)
				: new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		final OnGetGeoCoderResultListener target = listener;
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onGetGeoCodeResult(result);
				}
			});
		}
		// Always true here; the SDK's return tells whether the search request could be started.
		return true;
	}

	private static LatLng lookUp(String city, String address) {
		File table = placeTable();
		if (table == null) {
			return null;
		}
		String wantCity = city == null ? "" : city.trim();
		String wantAddress = address == null ? "" : address.trim();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(table), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] cols = line.split("\t");
				if (cols.length < 4 || !cols[0].trim().equals(wantCity)
						|| !cols[1].trim().equals(wantAddress)) {
					continue;
				}
				try {
					return new LatLng(Double.parseDouble(cols[2].trim()), Double.parseDouble(cols[3].trim()));
				} catch (NumberFormatException e) {
					// the header line, or a row without coordinates
				}
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	private static File placeTable() {
		String path = System.getProperty("lordator.places");
		if (path != null && path.length() > 0) {
			File file = new File(path);
			return file.isFile() ? file : null;
		}
		File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
		while (dir != null) {
			File file = new File(dir, "stubs/data/places.tsv");
			if (file.isFile()) {
				return file;
			}
			dir = dir.getParentFile();
		}
		return null;
	}
}
