/*
 * The url comes from the clicked view's tag, so each banner page view must carry its entry under
 * R.id.file_url before this listener is attached. The title extra is always empty.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

/**
 * A tap on a home banner page opens its entry (the FileUrl kept under the file_url tag) in
 * WebViewPagerActivity.
 */
class BannerClickListener implements View.OnClickListener {
	final MainActivity activity;

	BannerClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WebViewPagerActivity.class);
		intent.putExtra("title", "");
		intent.putExtra("url", (String) view.getTag(R.id.file_url));
		activity.startActivity(intent);
		Util.activitySkip(activity);
	}
}
