/*
 * Progress callback in which each call carries a running total, never a delta.
 */
package com.lordator.xshmha.threaddownload;

/**
 * Told the number of bytes of the file downloaded so far.
 */
public interface DownloadListener {
	void onProgress(int size);
}
