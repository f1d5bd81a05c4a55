/*
 * Loads the image for one URL off the main thread and turns it into a cached Bitmap.
 * doInBackground reads the bytes from the disk file named by ImageCache.fileNameOf when that file
 * exists, and otherwise from ImageStreamFetcher. onPostExecute then decodes them on the main
 * thread, puts the Bitmap into ImageCache's memory cache, writes a JPEG copy to disk if no file
 * exists yet, and reports to the callback. onPreExecute copies the URL into currentUrl, which
 * saveBitmap uses for the cache key and the file name.
 */
package com.lordator.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lordator.xshmha.http.ImageStreamFetcher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class BitmapLoadTask extends AsyncTask<String, Void, byte[]> {
	String currentUrl;
	/**
	 * True when loadBytes found the file on disk, false when it opened a network stream instead.
	 */
	boolean fromDisk;
	private final ImageCache.LoadCallback callback;
	private final String sourceUrl;
	
	BitmapLoadTask(String url, ImageCache.LoadCallback callback) {
		sourceUrl = url;
		this.callback = callback;
	}

	protected byte[] loadBytes(String... urls) {
		InputStream fis = null;
		byte[] data = null;
		// Only the first URL is used, and the path is cacheDir plus the digest-based name.
		File target = new File(ImageCache.cacheDir + "/" + ImageCache.fileNameOf(urls[0]));
		if(target.exists()) {
			fromDisk = true;
			try {
				fis = new FileInputStream(target);
			} catch (FileNotFoundException e) {
				// If opening fails, fis stays null, readStream returns null and saveBitmap reports
				// a failure.
				e.printStackTrace();
			}
		} else {
			fromDisk = false;
			fis = ImageStreamFetcher.openStream(urls[0]);
		}	
		data = readStream(fis);
		return data;
	}
	
	protected void saveBitmap(byte[] data) {
		if (data == null) {
			callback.onFailure();
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// ARGB_4444 uses two bytes per pixel, and inSampleSize 2 halves each side, so a
			// 400x300 image decodes to 200x150.
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inPurgeable = true;
			options.inSampleSize = 2;
			options.inInputShareable = true;
			Bitmap img = BitmapFactory.decodeByteArray(
					data, 0, data.length, options);
			Log.d("url", currentUrl);
			Log.d("img", "" + img);
			if (img == null) {
				callback.onFailure();
			} else {
				ImageCache.putBitmap(currentUrl, img);
				File outputFile = new File(ImageCache.cacheDir
						+ "/" + ImageCache.fileNameOf(currentUrl));
				FileOutputStream out = null;
				try {
					// An existing file is left as it is, so an image read from disk is not encoded
					// again.
					if(!outputFile.exists()) {
						outputFile.createNewFile();
						out = new FileOutputStream(outputFile);
						img.compress(Bitmap.CompressFormat.JPEG, 100,
								out);
						out.flush();
						Log.i("save bitmap", "已经保存");
					}
				} catch (FileNotFoundException fne) {
					fne.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
							out = null;
							System.gc();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// Success is reported even if writing the disk copy failed, because those errors
				// are only printed.
				callback.onSuccess(img);
				super.onPostExecute(data);
			}
		}
	}

	@Override
	protected byte[] doInBackground(String... params) {
		String[] urls = new String[params.length];
		for(int i=0; i<urls.length; i++) {
			urls[i] = params[i];
		}
		byte[] data = loadBytes(urls);
		return data;
	}

	@Override
	protected void onPostExecute(byte[] data) {
		byte[] result = data;
		saveBitmap(result);
	}

	@Override
	protected void onPreExecute() {
		currentUrl = sourceUrl;
		super.onPreExecute();
	}
	
	private byte[] readStream(InputStream is) {
		byte[] buffer = null;
		byte[] data = null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int index = 0;
		// A null stream gives null, with nothing read.
		if(is == null) return data;
		try {
			buffer = new byte[100];
			// Reads up to 100 bytes per call and stops when read returns -1 or 0.
			while((index = is.read(buffer, 0, 100)) > 0) {
				output.write(buffer, 0, index);
			}
			data = output.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
}
