/*
 * Main-thread handler for the health tips screen that turns message codes into toasts and grid
 * updates. Code 1 is posted by DownloadProgressListener and drives a book's progress bar, while -1
 * and 32 are sent by BookDownloadRunnable when a download throws or its size is -1. Codes 333 and
 * 16 refresh the grid and show a toast.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordator.xshmha.threaddownload.TasksCompletedView;
import com.lordator.app.util.Util;

@SuppressWarnings("deprecation")
class HealthTipsHandler extends Handler {
	final HealthTipsActivity activity;
	HealthTipsHandler(HealthTipsActivity a1) {
		activity=a1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			Util.toastResource(activity, R.string.error);
			break;
		// Closes the dialog, then notifies and re-attaches the adapter so the grid is rebuilt from
		// its current data.
		case 333:
			Util.closeDialog2();
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.adapter);
			break;
		case 32:
			Util.toastResource(activity, R.string.inittailize_download_error);
			break;
		case 1:
			try {
				// Progress messages that arrive while gridView is null are dropped without any
				// change.
				if (activity.gridView != null) {
					int size = msg.getData().getInt("size");
					int fileSize = msg.getData().getInt("fileSize");

					// 判断文件所属项目是那个项目 ，然后设置不同的下载控件
					String bookId = msg.getData().getString("bookId");
					String projectId = activity.getTaskProjectId(bookId);

					// Only tasks of the current BaseActivity.projectId project touch the grid.
					// task_id is the view id looked up in it.
					if (BaseActivity.projectId.equals(projectId)) {
						int taskId = msg.getData().getInt("task_id");
						RelativeLayout rl_parent = (RelativeLayout) activity.gridView
								.findViewById(taskId);
						TasksCompletedView progressbar = rl_parent == null ? null : (TasksCompletedView) rl_parent
								.findViewById(R.id.progressbar);
						// 判断状态决定是否和设置进度条对象
						int taskState = activity.getTaskState(bookId);
						// State 2 moves the bar by percentage and state 3 sets it to -2; any other
						// state leaves the bar untouched.
						if (taskState == 2) {
							// Rounded percentage of the float ratio: 512 of 2048 gives 25, and
							// 1023 of 1024 gives 100 because 99.9 rounds up.
							int progress =Math.round( (float) size / fileSize * 100);
							// Below the total only the bar moves. At exactly the total a success
							// toast shows, the task state is cleared and the layout is hidden.
							// Above it the same cleanup runs without the toast.
							if (size < fileSize) {
								progressbar.setProgress(progress);
								progressbar.invalidate();
							} else if (size == fileSize) {
								Util.toastResource(activity, R.string.success);
								activity.clearTaskState(bookId);
								if (progressbar != null) progressbar.setProgress(progress);
								RelativeLayout rl_down = (RelativeLayout) activity.gridView
										.findViewById(taskId);
								if (rl_down != null) rl_down.setVisibility(View.GONE);
								activity.clearTaskState(bookId);
							} else if (size > fileSize) {
								activity.clearTaskState(bookId);
								if (progressbar != null) progressbar.setProgress(progress);
								RelativeLayout rl_down = (RelativeLayout) activity.gridView
										.findViewById(taskId);
								if (rl_down != null) rl_down.setVisibility(View.GONE);
							}
						} else if (taskState == 3) {
							// 暂停的情况
							progressbar.setProgress(-2);
							progressbar.invalidate();
						}
					}

				}
			} catch (Exception e) {
				// Any exception while updating views is only logged, so later messages are still
				// handled.
				Log.d("error",
						"HealthTipsActivity----hanldeMessage" + e.getMessage());
			}
			break;
		case 16:
			Util.toastResource(activity, R.string.book_url_in_existensce);
			break;
		default:
			break;
		}
	}

}
