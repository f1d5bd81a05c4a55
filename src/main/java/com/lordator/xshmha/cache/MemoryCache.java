/*
 * Implements a two-level in-memory bitmap cache: a strong LruCache sized in bytes, backed by a
 * small soft-reference map that receives whatever the strong cache drops. getBitmap checks the
 * strong level first, then promotes a still-live soft entry back into it. Both fields are static,
 * so every constructor call replaces the caches that all instances share.
 */
package com.lordator.xshmha.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class MemoryCache {

	/**
	 * BitmapLruCache writes here when entries leave strongCache; access is guarded by
	 * synchronizing on the map itself.
	 */
	static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

	private static LruCache<String, Bitmap> strongCache;

	private static final int CAPACITY = 15;

	public MemoryCache(Context context) {

		final ActivityManager am = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE));
		// 取应用可用内存的四分之一作为图片缓存
		final int memClass = am.getMemoryClass();
		// The size is in bytes, matching BitmapLruCache.sizeOf; e.g. a memory class of 64 gives
		// 1024 * 1024 * 64 / 4 = 16777216.
		final int cacheSize = 1024 * 1024 * memClass / 4;
		strongCache = new BitmapLruCache(this, cacheSize);

		// 软引用的Cache
		softCache = new SoftCacheMap(this, CAPACITY, 0.75f, true);

	}

	public Bitmap getBitmap(String url) {
		synchronized (strongCache) {
			Bitmap bitmap = strongCache.get(url);
			if (bitmap != null) {
				// 在尾部添加,快速移除
				strongCache.remove(url);
				strongCache.put(url, bitmap);
				return bitmap;
			}
			// 必须同步的
			synchronized (softCache) {
				SoftReference<Bitmap> bitmapRef = softCache.get(url);
				if (bitmapRef != null) {
					bitmap = bitmapRef.get();
					if (bitmap != null) {
						// Putting before removing lets any bitmaps evicted by this put land in
						// softCache, whose lock this thread already holds.
						strongCache.put(url, bitmap);
						softCache.remove(url);
						return bitmap;
					} else {
						// A cleared reference is dropped so that the map does not keep dead keys.
						softCache.remove(url);
					}
				}
			}
		}

		return null;
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (strongCache) {
				strongCache.put(url, bitmap);
			}
		}
	}

	public void clear() {
		softCache.clear();
	}
}
