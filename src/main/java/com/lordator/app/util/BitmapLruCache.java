/*
 * LRU bitmap cache whose size is counted in bytes per bitmap, so maxSize is a byte budget rather
 * than an entry count.
 */
package com.lordator.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	
	BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return measure(key, value);
	}
	
	protected int measure(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
