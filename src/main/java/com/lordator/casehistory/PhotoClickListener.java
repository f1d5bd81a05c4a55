/*
 * Opens ShowPhoto for a list row's picture. The clicked view's tag is passed as the imageUrl
 * extra, or null when the view has no tag, and a result is awaited under PHOTO_REQUEST_CODE.
 * Util.activitySkip runs after the launch.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

class PhotoClickListener implements View.OnClickListener {
	final CaseHistoryThreeInfoActivity.ChartDataListAdapter holder;

	PhotoClickListener(CaseHistoryThreeInfoActivity.ChartDataListAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.holder.activity, ShowPhoto.class);
		String imageUrl = null;
		if (view.getTag() != null) {
			// The tag must be a String here; any other tag type would throw a ClassCastException.
			imageUrl = (String) view.getTag();
		}

		intent.putExtra("imageUrl", imageUrl);
		this.holder.activity.startActivityForResult(intent, CaseHistoryThreeInfoActivity.PHOTO_REQUEST_CODE);
		Util.activitySkip(this.holder.activity);
	}
}
