/*
 * Builds a QZone share from values held in Util and posts it through the shared
 * Util.mSocialService, with the owning DeleteWindow's activity as the context for both the post
 * and the image resource.
 */
package com.lordator.xshmha.view;

import android.view.View;

import com.lordator.casehistory.R;
import com.lordator.app.util.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

class QZoneShareClickListener implements View.OnClickListener {
	final DeleteWindow deleteWindow;
	
	QZoneShareClickListener(DeleteWindow deleteWindow) {
		super();
		this.deleteWindow = deleteWindow;
	}

	@Override
	public void onClick(View v) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(Util.projectId);
		qzone.setTargetUrl(Util.userId);
		qzone.setShareImage(new UMImage(deleteWindow.activity, R.drawable.icon_xsh));

		// The content is set on the shared service before the post call that sends it.
		Util.mSocialService.setShareMedia(qzone);
		// The result of this post goes to a QZoneShareListener, whose callbacks do nothing.
		Util.mSocialService.postShare(deleteWindow.activity, SHARE_MEDIA.QZONE, new QZoneShareListener(this));
		// The window's postListener is registered on the shared Util.mSocialService after the post
		// call is made.
		Util.mSocialService.registerListener(deleteWindow.postListener);

	}
}
