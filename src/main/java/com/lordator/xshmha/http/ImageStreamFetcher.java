/*
 * A single static helper opens an HTTP GET with fixed timeouts and passes the open response stream
 * to the caller.
 */
package com.lordator.xshmha.http;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens an image URL for reading (BitmapLoadTask).
 */
public class ImageStreamFetcher {

	/**
	 * Returns the body of a GET on url, or null when the request fails or the answer is not 200.
	 * The caller reads and closes the stream.
	 */
	public static InputStream openStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The connection gets ten seconds to connect and twenty to read; a timeout throws,
			// lands in the catch and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (Exception e) {
			Log.d("error", "ImageStreamFetcher---openStream" + e.getMessage());
			return null;
		}
	}
}
