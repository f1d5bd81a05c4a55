/*
 * Receives progress for one book download started by BookDownloadRunnable and forwards it to the
 * activity's handler as message 1. The view goes in obj, and progress, total size, grid position
 * and book id go in the bundle. When progress reaches the total it first marks the book as state
 * "1" in memory and in tipsDao, frees its downloadTasks key, re-tags the grid child at that
 * position with the book and reports the task complete to DownloadManager.
 */
package com.lordator.casehistory;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lordator.xshmha.list.BookInfo;
import com.lordator.xshmha.threaddownload.DownloadListener;
import com.lordator.xshmha.threaddownload.DownloadManager;

class DownloadProgressListener implements DownloadListener {
	private final View view;
	private final int fileSize;
	private final int position;
	final BookDownloadRunnable outer;
	private final BookInfo book;
	
	DownloadProgressListener(BookDownloadRunnable do1,View view,int fileSize,int position,BookInfo book){
		this.view=view;
		this.fileSize=fileSize;
		this.position=position;
		this.book=book;
		this.outer=do1;
	}

	@Override
	public void onProgress(int progress) {
		Message message = new Message();
		message.what = 1;
		message.obj = view;
		message.getData().putInt("size", progress);
		message.getData().putInt("fileSize",fileSize);
		message.getData().putInt("task_id",position);
		message.getData().putString("bookId", book.getBookId());
		// At or above fileSize counts as done: with fileSize 1000, progress 1000 triggers
		// completion and 999 does not.
		if (progress >= fileSize) {
			book.setDownloadState("1");
			outer.activity.tipsDao.updateOrders(book.getBookId(), "1");
			// Freeing the key lets a later BookDownloadRunnable for this book pass its null check
			// again.
			outer.activity.downloadTasks.remove(BaseActivity.projectId + book.getBookId());
			Log.d("short",book.getShortName());
			// Re-tagging is skipped when gridView is null or has no child at that position.
			if(outer.activity.gridView!=null){
				if(outer.activity.gridView.getChildAt(position)!=null){
					outer.activity.gridView.getChildAt(position).setTag(book);
				}
			}
			 
			DownloadManager.getInstance(outer.activity).completeTask(book.getShortName());
		}
		// Sent for every report, including the final one, so HealthTipsHandler can also handle
		// completion.
		outer.activity.handler.sendMessage(message);
	}
}
