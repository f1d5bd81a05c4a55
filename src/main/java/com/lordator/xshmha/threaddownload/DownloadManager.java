/*
 * Stores each download's per-part progress as one string per URL in shared preferences. The string
 * is parsed back into a map when a task starts and rewritten whole on every save. A single
 * instance is shared by all tasks, and its synchronized methods keep concurrent reads and saves of
 * the same key from interleaving.
 */
package com.lordator.xshmha.threaddownload;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the bytes each part of a download has written, by file URL, in the preferences file
 * "threaddownload", so that a paused or interrupted download goes on where it stopped.
 */
public class DownloadManager {
	private static DownloadManager instance;
	private final SharedPreferences prefs;

	private DownloadManager(Context context) {
		// Uses the application context, so the singleton does not keep an activity alive.
		prefs = context.getApplicationContext().getSharedPreferences("threaddownload",
				Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so two simultaneous first calls still create only one instance; later calls
	 * ignore their context.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/**
	 * Part number to bytes written for url; empty when nothing is saved. Stored as "0=300;1=200".
	 */
	public synchronized Map<Integer, Integer> getThreadProgress(String url) {
		Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
		String saved = prefs.getString(url, "");
		if (saved.length() > 0) {
			for (String entry : saved.split(";")) {
				String[] pair = entry.split("=");
				progress.put(Integer.valueOf(pair[0]), Integer.valueOf(pair[1]));
			}
		}
		return progress;
	}

	/**
	 * Overwrites the previous value with the whole map: {0=300, 1=200} becomes "0=300;1=200". An
	 * empty map stores "", which reads back as no saved parts.
	 */
	synchronized void saveThreadProgress(String url, Map<Integer, Integer> progress) {
		StringBuilder saved = new StringBuilder();
		for (Map.Entry<Integer, Integer> entry : progress.entrySet()) {
			if (saved.length() > 0) {
				saved.append(';');
			}
			saved.append(entry.getKey()).append('=').append(entry.getValue());
		}
		// commit writes before it returns, so the value is already stored when a task stops.
		prefs.edit().putString(url, saved.toString()).commit();
	}

	/** Forgets the saved parts of a finished download. */
	public synchronized void completeTask(String url) {
		prefs.edit().remove(url).commit();
	}
}
