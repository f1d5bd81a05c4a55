/*
 * Holds soft bitmap references in access order and drops the least recently accessed entry once it
 * holds more than 15.
 */
package com.lordator.xshmha.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 软引用缓存的 Map
 * 
 */
class SoftCacheMap extends LinkedHashMap<String, SoftReference<Bitmap>> {

	private static final long serialVersionUID = 6040103833179403725L;

	final MemoryCache owner;

	SoftCacheMap(MemoryCache owner, int capacity, float factor,
			boolean isLinked) {
		// Passing true as the third argument makes iteration follow access order, so get moves an
		// entry to the newest end and the eldest entry is the least recently used.
		super(capacity, factor, isLinked);
		this.owner = owner;
	}

	@Override
	protected boolean removeEldestEntry(
			Map.Entry<String, SoftReference<Bitmap>> eldest) {
		// 最多保留15条软引用
		if (size() > 15) {
			return true;
		}
		return false;
	}

}
