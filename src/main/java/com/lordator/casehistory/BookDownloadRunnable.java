/*
 * Starts one book download for the health tips screen, guarded by an entry in the activity's
 * downloadTasks map keyed by project id plus book id. It builds a DownloadTask with the book and
 * view, asks it for the file size, registers the task, saves the size and then downloads with a
 * DownloadProgressListener, which posts progress to the activity's handler. Problems go to that
 * handler as message -1 when download throws or 32 when the size comes back as -1.
 */
package com.lordator.casehistory;

import android.view.View;

import com.lordator.xshmha.list.BookInfo;
import com.lordator.xshmha.threaddownload.DownloadTask;

import java.io.File;

class BookDownloadRunnable implements Runnable {
	private final String url;
	private final File file;
	private final View view;
	private final int position;
	private final BookInfo book;
	final HealthTipsActivity activity;
	BookDownloadRunnable(HealthTipsActivity a1,BookInfo book, String url, File file, View v,
			int position) {
		this.activity=a1;
		this.book = book;
		this.url = url;
		this.file = file;
		this.view = v;
		this.position = position;
	}
	@Override
	public void run() {
		// The key is projectId plus book id, the same key DownloadProgressListener removes on
		// completion. An existing key means no second download.
		if (activity.downloadTasks.get(BaseActivity.projectId + book.getBookId()) == null) {
			activity.downloadTask = new DownloadTask(activity, url, file, 3, book, view);
			// A size of -1 skips registration entirely; the else branch sends message 32, which
			// HealthTipsHandler shows as the inittailize_download_error toast.
			int fileSize = activity.downloadTask.getFileSize();
			if (fileSize != -1) {
					// Checked a second time after the size request, so a task registered for the
					// same key in the meantime is not overwritten.
					if (activity.downloadTasks.get(BaseActivity.projectId + book.getBookId()) == null) {
					// 如果当前进度为空
					activity.downloadTasks.put(BaseActivity.projectId + book.getBookId(),activity.downloadTask);
					activity.saveSavedInt(book.getDownloadKey(), fileSize);
					try {
						// The listener receives fileSize so it can detect when progress reaches
						// the total and finish the task.
						activity.downloadTask.download(new DownloadProgressListener(this, view,fileSize, position, book));
					} catch (Exception e) {
						// Message -1 becomes the generic R.string.error toast in
						// HealthTipsHandler.
						activity.handler.obtainMessage(-1).sendToTarget();
					}
				}
			} else {
				activity.handler.sendEmptyMessage(32);
			}
		}
	}
}
