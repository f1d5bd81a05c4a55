/*
 * Static image cache with a memory layer and a disk directory. load starts a BitmapLoadTask, which
 * reads the file in cacheDir or fetches the URL, then stores the decoded Bitmap through putBitmap.
 * getBitmap looks only at memory. The YST directory under external storage is created when the
 * class is first initialised.
 */
package com.lordator.app.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ImageCache {
	/**
	 * 6291456 bytes is 6 MiB, with each bitmap counted by BitmapLruCache as row bytes times
	 * height.
	 */
	private static final int MAX_CACHE_SIZE = 6291456;
	private static List<String> urlList;
	private static final String externalRoot;
	static final String cacheDir;
	static {
		urlList = new ArrayList<String>();
		externalRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		cacheDir = externalRoot + "/YST";
		File out = new File(cacheDir);
		if (!out.exists()) {
			out.mkdirs();
		}
	}
	
	private static LruCache<String, Bitmap> memoryCache = new BitmapLruCache(MAX_CACHE_SIZE);
	
	private ImageCache(){	
		
	}
	
	/**
	 * Returns null when the URL is not held in memory, and it starts no load.
	 */
	public static Bitmap getBitmap(String url) {
		return memoryCache.get(url);
	}
	
	static void putBitmap(String url, Bitmap bmp) {
			memoryCache.put(url, bmp);
	}
	
	private static boolean isCached(String url) {
		return memoryCache.get(url) != null;
	}
	
	private static boolean containsUrl(String url) {
		boolean contains = false;
		for(int i=0; i<urlList.size(); i++) {
			if(urlList.get(i).equals(url)) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	/**
	 * Each call starts a new task, even for a URL already cached.
	 */
	public static void load(String url, LoadCallback callback) {
		BitmapLoadTask task = new BitmapLoadTask(url, callback);
		task.execute(url);
	}
	
	static String fileNameOf(String url) {
		// The last path segment, prefixed by a digest of the whole URL, names the disk file,
		// so ".../a/x.jpg" and ".../b/x.jpg" get different files.
		String[] split = url.split("/");
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString() + "_" + split[split.length - 1];
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the hex of String.hashCode takes the digest's place.
			return Integer.toHexString(url.hashCode()) + "_" + split[split.length - 1];
		}
	}
	
	public interface LoadCallback {		
		public void onFailure();
		public void onSuccess(Bitmap bmp);
		public void onStart();
	}
}
