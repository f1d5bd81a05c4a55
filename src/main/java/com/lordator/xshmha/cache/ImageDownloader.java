/*
 * Fetches an image over HTTP with a fresh DefaultHttpClient and decodes the body straight from the
 * response stream into a Bitmap. downloadBitmap returns null on a non-200 status, a missing
 * entity, an undecodable body or any caught exception, aborting the request in the exception
 * cases. Its outer finally shuts the client's connection manager down on every path.
 * SkipFullyInputStream wraps the body so that any skip on it keeps going until the requested count
 * or the end of the stream.
 */
package com.lordator.xshmha.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片下载接口，下载最终的Bitmap 图片
 * 
 */
public class ImageDownloader {
	private static final String LOG_TAG = "ImageGetFromHttp";

	/**
	 * 获取bitmap最终图片
	 * 
	 * @param url
	 * @return bitmap 返回空，客户必须处理
	 */
	public static Bitmap downloadBitmap(String url) {
		final HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 is accepted; any other status, including other 2xx codes, returns null
			// without reading the body.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageGetFromHttp", "Error " + statusCode
						+ " while retrieving bitmap from " + url);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					// Decodes as 32-bit ARGB at full size, since a sample size of 1 means no
					// downscaling.
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
					opt.inPurgeable = true;
					opt.inSampleSize = 1;
					opt.inInputShareable = true;

					inputStream = entity.getContent();
					Bitmap bm = BitmapFactory.decodeStream(
							new SkipFullyInputStream(inputStream), null, opt);
					return bm;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
			Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Error while retrieving bitmap from " + url, e);
		} finally {
			// Each call's client is used for one request and then discarded.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Overrides skip so that one call can skip more than the wrapped stream yields in a single
	 * skip.
	 */
	static class SkipFullyInputStream extends FilterInputStream {
		public SkipFullyInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long bytes) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < bytes) {
				long bytesSkipped = in.skip(bytes - totalBytesSkipped);
				// When the wrapped skip makes no progress, reading one byte tells a stall from end
				// of stream; e.g. skipping 10 bytes where skip keeps returning 0 reads up to 10
				// single bytes.
				if (bytesSkipped == 0L) {
					int by = read();
					if (by < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			// This is less than the requested count only when end of stream was reached.
			return totalBytesSkipped;
		}
	}

}
