package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * A tap on the home "新生会公告" item opens its entry (the FileUrl kept as the view's tag) in
 * WebViewPagerActivity.
 */
class NewNoticeClickListener implements View.OnClickListener {
	final MainActivity activity;

	NewNoticeClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewPagerActivity.class);
		intent.putExtra("title", activity.newNotice != null ? activity.newNotice.getZipCode() : "");
		intent.putExtra("url", (String) view.getTag());
		activity.startActivity(intent);
		Util.activitySkip(activity);
	}
}
