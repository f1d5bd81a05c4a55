/*
 * Every test calls url() first; synchronized plus the null check make later calls reuse the one
 * running server.
 */
package com.lordator.casehistory;

import org.robolectric.shadows.ShadowLooper;

import stubserver.AppServer;

/** Starts the server replacement once and points the app's lordator.server setting at it. */
public final class TestServer {

	private static String url;

	private TestServer() {
	}

	public static synchronized String url() throws Exception {
		if (url == null) {
			AppServer.start(0);
			url = "http://127.0.0.1:" + AppServer.port() + "/";
			System.setProperty("lordator.server", url);
		}
		return url;
	}

	/** Lets background requests finish and runs what they post to the main looper. */
	public static void settle() throws InterruptedException {
		// About one second in all: twenty idles 50 ms apart, then a last idle for anything posted
		// during the final sleep.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}
}
