/*
 * Sizes cached bitmaps by their pixel bytes. Whenever the strong LRU cache drops an entry, it
 * copies the dropped bitmap into the owning MemoryCache's soft-reference map under the same key,
 * where it can still be found until the GC clears it.
 */
package com.lordator.xshmha.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * 将长时间的放弃的bitmap数据转移到 软引用里去
 * 
 */
class BitmapLruCache extends LruCache<String, Bitmap> {

	/**
	 * Gives access to the softCache map that dropped bitmaps are written into.
	 */
	final MemoryCache owner;

	BitmapLruCache(MemoryCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		moveToSoftCache(evicted, key, oldValue, newValue);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	/**
	 * Returns bytes per row times height, e.g. a 100x100 ARGB_8888 bitmap is 400 * 100 = 40000;
	 * this unit must match the byte budget passed as maxSize.
	 */
	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}

	/**
	 * 被移出的bitmap转入软引用缓存，软引用可能被GC轻易回收
	 */
	protected void moveToSoftCache(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		// The evicted flag is not checked, so plain removals and replaced values are copied too;
		// the lock is the same one MemoryCache.getBitmap takes on softCache.
		if (oldValue != null) {
			synchronized (owner.softCache) {
				owner.softCache.put(key, new SoftReference<Bitmap>(oldValue));
			}
		}
	}
}
