/*
 * Share-post callback bound to a DeleteWindow. onStart and onComplete are empty, so neither the
 * start nor the status of a post leads to any action.
 */
package com.lordator.xshmha.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareWindowListener implements SocializeListeners.SnsPostListener {
	final DeleteWindow shareWindow;

	ShareWindowListener(DeleteWindow shareWindow) {
		this.shareWindow = shareWindow;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
	}

}
