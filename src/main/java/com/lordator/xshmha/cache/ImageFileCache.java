/*
 * Keeps downloaded bitmaps as files in a folder on external storage, each named from a hash of the
 * URL plus its last path segment. The constructor trims that folder once. getBitmap decodes a
 * stored file, deletes it if it no longer decodes, and otherwise refreshes its modification time,
 * which trimCache sorts on to drop the least recently used files first. saveBitmap writes only
 * while at least MIN_FREE_MB megabytes of external storage are free, and chooses PNG or JPEG from
 * the URL.
 */
package com.lordator.xshmha.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片文件缓存
 * 
 */
public class ImageFileCache {

	/**
	 * Names the folder created under the external storage root.
	 */
	private static final String FOLDER_NAME = "YST";

	// 每兆的字节数
	private static final int MB = 1024 * 1024;

	// 设置缓存大小(M)
	private static final int CACHE_SIZE_MB = 10;
	
	//设置文件筛选条件为空
	private static final String FILE_FILTER = "";

	// 预留的空间(M)
	private static final int MIN_FREE_MB = 10;

	/**
	 * Trimming runs on every construction, so building an instance lists and may delete files on
	 * disk.
	 */
	public ImageFileCache() {
		trimCache(getCacheDirectory());
	}

	/**
	 * 显示bitmap
	 * 
	 * @param url
	 * @return bitmap
	 */
	public Bitmap getBitmap(String url) {
		final String fileName = getFileName(url);
		final String filePath = getCacheDirectory() + "/" + fileName;
		final File file = new File(filePath);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			// A file that exists but fails to decode is removed, so the next lookup misses and the
			// image can be fetched again.
			if (bitmap == null) {
				file.delete();
			} else {
				// Refreshing the timestamp keeps this file out of the oldest group that trimCache
				// deletes.
				touchFile(filePath);
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * 利用文件流保存bitmap的png和jpg文件
	 * 
	 * @param bm
	 * @param url
	 */
	public void saveBitmap(Bitmap bm, String url) {
		if(bm == null){
			return ;
		}
		// Below the free-space reserve nothing is written, and the bitmap is simply not cached on
		// disk.
		if (MIN_FREE_MB <= getAvailableSpaceMb()) {
			final String fileName = getFileName(url);
			final String dirPath = getCacheDirectory();
			final File dirFile = new File(dirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File myCaptureFile = new File(dirPath + "/" + fileName);
			try{
				// createNewFile leaves an existing file in place and FileOutputStream then
				// truncates it, so saving again overwrites the older copy.
				myCaptureFile.createNewFile();
				OutputStream bos = new FileOutputStream(myCaptureFile);
				// Looks only at the part after the last slash, case-insensitively; e.g. a name
				// ending in photo.PNG is saved as PNG and anything without PNG as JPEG, both at
				// quality 100.
				int pngStart = url.substring(url.lastIndexOf("/") + 1)
						.toUpperCase().indexOf("PNG");
				if(pngStart == -1){
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				}else{
					bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
				}
				bos.flush();
				bos.close();
			}catch(FileNotFoundException e){
				Log.w("ImageFileCache", "FileNotFoundException");
			}catch (IOException e) {
				Log.w("ImageFileCache", "IOException");
			}
		}
	}

	/**
	 * 如果有必要从磁盘中删除缓存图片，那就设置删除部分的阈值
	 * 
	 * @param dir
	 */
	private boolean trimCache(String dir) {
		File dirFile = new File(dir);
		File[] files = dirFile.listFiles();
		// listFiles gives null when the folder is missing or unreadable, and that counts as
		// success since there is nothing to trim.
		if (files == null) {
			return true;
		}
		// Without mounted storage, no size or free-space check is attempted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(FILE_FILTER)) {
				dirSize += files[i].length();
			}
		}

		// Trims when the files total more than 10 MB or free space has fallen under the 10 MB
		// reserve.
		if (dirSize > CACHE_SIZE_MB * MB || MIN_FREE_MB > getAvailableSpaceMb()) {
			// Deletes 40% of the files plus one, truncated; e.g. 10 files give (int)(4.0 + 1) = 5
			// and 3 files give (int)(1.2 + 1) = 2.
			int removeFactor = (int) ((0.40 * files.length) + 1);

			// Sorting ascending by modification time puts the least recently saved or read files
			// first.
			Arrays.sort(files, new FileTimeComparator());

			for (int i = 0; i < removeFactor && i < files.length; i++) {
				if (files[i].getName().contains(FILE_FILTER)) {
					files[i].delete();
				}
			}

		}

		// The result reports whether free space is now above the reserve; the constructor ignores
		// it.
		if (getAvailableSpaceMb() > MIN_FREE_MB) {
			return true;
		}
		return false;
	}

	public void touchFile(String fileName) {
		File f = new File(fileName);
		// Setting the modification time to now is the recency mark that trimCache orders by.
		f.setLastModified(System.currentTimeMillis());
	}

	/**
	 * 外部存储的可用空间(M)
	 */
	private int getAvailableSpaceMb() {
		// Multiplies available blocks by block size and truncates to whole megabytes; e.g. 5000
		// blocks of 4096 bytes is 20480000 bytes, which gives 19.
		final StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (int) ((stats.getAvailableBlocks() * (double) stats.getBlockSize()) / (1024 * 1024));
	}

	/**
	 * Prefixing the hex hash of the whole URL keeps two URLs with the same last segment apart,
	 * e.g. two URLs ending in /a.jpg become <hashA>_a.jpg and <hashB>_a.jpg.
	 */
	private String getFileName(String url) {
		String[] imgUrls = url.split("/");
		String fileName = imgUrls[imgUrls.length - 1];
		final String babyPrefix = Integer.toHexString(url.hashCode()) + "_";
		return babyPrefix + fileName;
	}

	/**
	 * 文件的存放的地方，在SD卡上
	 */
	private String getCacheDirectory() {
		final String sdCardDir = getSdCardPath();
		final String path = sdCardDir + "/" + FOLDER_NAME;
		return path;
	}

	/**
	 * SD卡的路径，不同的设备可能不同
	 */
	private String getSdCardPath() {
		boolean exist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		File sdDir = null;
		if (exist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir != null ? sdDir.toString() : "";
	}

	/**
	 * 比较文件最后的修改日期
	 * 
	 */
	private class FileTimeComparator implements Comparator<Object> {
		public int compare(Object file1, Object file2) {
			return compareModified((File) file1, (File) file2);
		}

		/**
		 * Orders older files first; equal timestamps compare as 0.
		 */
		public int compareModified(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

}
