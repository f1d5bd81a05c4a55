/*
 * Splits one HTTP download into byte ranges fetched by Part threads, which all write into one
 * preallocated file while download() waits for them and reports their combined progress. The part
 * threads share the progress map, the paused and failed flags, and partFile with the waiting
 * thread. That thread saves progress every half second, so an interrupted run can continue later.
 * Construct the task off the main thread, check getFileSize(), then call download(); isPaused()
 * and pause() stop a run and restart it.
 */
package com.lordator.xshmha.threaddownload;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lordator.xshmha.list.BookInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads one book file into dir as "<title>.pdf" in threadCount parts, each part on its own
 * thread with an HTTP Range request, writing into "<title>.pdf.part" until all parts are done.
 * The bytes each part has written are saved by DownloadManager under the URL, so a stopped
 * download, or a new task for the same URL, goes on where it stopped.
 */
public class DownloadTask {
	private final DownloadManager manager;
	private final String url;
	private final File dir;
	private final File file;
	private final File partFile;
	private final int threadCount;
	/**
	 * Stays -1 until the server answers with a length; download() splits this value into ranges,
	 * so it needs the size the server gave.
	 */
	private int fileSize = -1;
	/**
	 * Maps each part index to the bytes that part has written. The part threads write it and the
	 * waiting thread reads it, hence a concurrent map.
	 */
	private final Map<Integer, Integer> progress = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Volatile so that a part thread sees a stop set from another thread at its next read.
	 */
	private volatile boolean paused;
	/**
	 * Set by any part that hits an I/O error; download() clears it at the start of each run.
	 */
	private volatile boolean failed;
	/**
	 * Read and written only inside the synchronized download(), so any call after a finished
	 * download returns at once.
	 */
	private boolean completed;
	private DownloadListener listener;

	/**
	 * Asks the server for the file size; getFileSize() is -1 when that fails or when the title
	 * would put the file outside dir. Runs network I/O, so it must not be called on the main
	 * thread.
	 */
	public DownloadTask(Context context, String url, File dir, int threadCount, BookInfo book,
			View view) {
		this.manager = DownloadManager.getInstance(context);
		this.url = url;
		this.dir = dir;
		this.threadCount = threadCount;
		this.file = new File(dir, book.getTitle() + ".pdf");
		this.partFile = new File(dir, book.getTitle() + ".pdf.part");
		// The canonical-path check keeps a title containing path parts such as "../" from placing
		// the file outside dir. If the check fails, fileSize stays -1 and no request is made.
		if (isInside(dir, file)) {
			fileSize = requestFileSize();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Runs the parts that are not finished and blocks until they end, telling listener the bytes
	 * downloaded about twice a second. When all parts are done, the file gets its final name, the
	 * saved parts are forgotten and listener is told fileSize. Throws when a part failed; what
	 * was written is kept for the next call.
	 */
	public synchronized void download(DownloadListener listener) throws Exception {
		this.listener = listener;
		if (completed) {
			return;
		}
		failed = false;
		prepare();
		// Ceiling division: 1000 bytes over 3 parts gives a block of 334, so the ranges are
		// 0..333, 334..667 and 668..999.
		int block = (fileSize + threadCount - 1) / threadCount;
		Part[] parts = new Part[threadCount];
		for (int i = 0; i < threadCount; i++) {
			// end is inclusive and capped at fileSize - 1. With 10 bytes and 6 parts the block is
			// 2, and the last part gets 10..9, an empty range that its thread skips.
			parts[i] = new Part(i, i * block, Math.min((i + 1) * block, fileSize) - 1);
			parts[i].start();
		}
		// Polls instead of joining, so progress is saved and reported while the parts run; saved
		// progress trails the bytes written by at most about half a second.
		while (isAlive(parts)) {
			Thread.sleep(500);
			manager.saveThreadProgress(url, progress);
			int size = getDownloadedSize();
			// The full size is reported only after the rename below, so a listener that sees
			// fileSize knows the file is in place.
			if (size < fileSize) {
				listener.onProgress(size);
			}
		}
		// Saves once more after every part has ended, so a pause keeps every byte already written.
		manager.saveThreadProgress(url, progress);
		// A paused run ends with less than fileSize and no failure, so it returns quietly; only an
		// unfinished run that failed throws.
		if (getDownloadedSize() >= fileSize) {
			// Removes any earlier copy first, so renameTo does not run into an existing file.
			file.delete();
			if (!partFile.renameTo(file)) {
				throw new IOException("cannot rename " + partFile);
			}
			manager.completeTask(url);
			completed = true;
			listener.onProgress(fileSize);
		} else if (failed) {
			throw new IOException("download failed: " + url);
		}
	}

	/**
	 * Stops a running download and answers whether it was stopped already. The parts end after
	 * their current read and keep what they wrote. The shelf calls this to pause a book on a tap
	 * and to stop all books when it is left.
	 */
	public boolean isPaused() {
		// Returns the old value, so the first call on a running download answers false and any
		// later call answers true.
		boolean wasPaused = paused;
		paused = true;
		return wasPaused;
	}

	/**
	 * Goes on with a download stopped by isPaused(), on a new thread and with the last listener;
	 * a running download is stopped instead.
	 */
	public void pause() {
		// On a running download this only sets the flag, the same as isPaused() does.
		if (!paused) {
			paused = true;
			return;
		}
		paused = false;
		// Captured now because download() overwrites listener on every call.
		final DownloadListener last = listener;
		// With no earlier download() there is nothing to resume, so the flag is just cleared.
		if (last == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// download() is synchronized, so this call waits until any earlier call, still
					// waiting for its stopped parts, returns.
					download(last);
				} catch (Exception e) {
					Log.d("error", "DownloadTask---resume" + e.getMessage());
				}
			}
		}).start();
	}

	/** Restores the saved parts when the .part file is still there, else starts a new one. */
	private void prepare() throws IOException {
		Map<Integer, Integer> saved = manager.getThreadProgress(url);
		// Resumes only when every part has a saved count and the .part file has the expected
		// length. A different threadCount, or a missing or wrong-sized file, starts over from
		// zero.
		boolean resume = saved.size() == threadCount && partFile.length() == fileSize;
		for (int i = 0; i < threadCount; i++) {
			Integer done = saved.get(i);
			progress.put(i, resume && done != null ? done : 0);
		}
		if (!resume) {
			dir.mkdirs();
			// Preallocates the file at full length so each part can seek to its own offset and
			// write there independently.
			RandomAccessFile out = new RandomAccessFile(partFile, "rw");
			try {
				out.setLength(fileSize);
			} finally {
				out.close();
			}
			// Saves the zeros at once, so stale counts from an earlier file are never paired with
			// the new empty one.
			manager.saveThreadProgress(url, progress);
		}
	}

	/**
	 * Sums all the parts' counts; it runs while parts are still writing, so it may trail by the
	 * reads in progress.
	 */
	private int getDownloadedSize() {
		int size = 0;
		for (int done : progress.values()) {
			size += done;
		}
		return size;
	}

	private static boolean isAlive(Thread[] threads) {
		for (Thread thread : threads) {
			if (thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private int requestFileSize() {
		HttpURLConnection conn = null;
		try {
			conn = open();
			// Only a 200 answer counts. getContentLength gives -1 when the length is unknown or
			// beyond the int range, and that -1 then becomes fileSize.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return conn.getContentLength();
			}
		} catch (IOException e) {
			Log.d("error", "DownloadTask---requestFileSize" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// A 10 s connect timeout and a 20 s read timeout: a stalled read ends the part with an I/O
		// error, which marks the download failed.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static boolean isInside(File dir, File file) {
		try {
			// The separator is appended so that a sibling directory such as "books2" does not pass
			// as being inside "books".
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/** Downloads bytes start..end (inclusive) of the file, from where it stopped last time. */
	private class Part extends Thread {
		private final int index;
		private final int start;
		private final int end;

		Part(int index, int start, int end) {
			this.index = index;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// done counts from start, so from is the offset where the previous run stopped.
			int done = progress.get(index);
			int from = start + done;
			if (from > end) {
				return;
			}
			HttpURLConnection conn = null;
			InputStream in = null;
			RandomAccessFile out = null;
			try {
				conn = open();
				conn.setRequestProperty("Range", "bytes=" + from + "-" + end);
				// Requires 206. A server that ignores Range and sends the whole file with 200
				// fails the part, rather than having the wrong bytes written at this offset.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("no partial content: " + conn.getResponseCode());
				}
				in = conn.getInputStream();
				// Each part opens its own handle on the shared file; the ranges never overlap, so
				// the writes never collide.
				out = new RandomAccessFile(partFile, "rw");
				out.seek(from);
				byte[] buffer = new byte[8192];
				int n;
				// Each read is capped at end - from + 1, so a part never writes into the next
				// part's range. paused is checked before each read, so a stop takes effect after
				// the current one.
				while (!paused && from <= end
						&& (n = in.read(buffer, 0, Math.min(buffer.length, end - from + 1))) != -1) {
					out.write(buffer, 0, n);
					from += n;
					done += n;
					// Updated after every write, so the waiting thread's total stays current.
					progress.put(index, done);
				}
				// The stream ended early without a pause; this counts as a failure, so download()
				// does not treat the file as finished.
				if (!paused && from <= end) {
					throw new IOException("stream ended at " + from + " of part " + index);
				}
			} catch (IOException e) {
				// A failure in any part marks the whole download, while the other parts keep
				// running to their ends.
				failed = true;
				Log.d("error", "DownloadTask---part " + index + " " + e.getMessage());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					Log.d("error", "DownloadTask---close " + e.getMessage());
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
