/*
 * Receives start and completion callbacks for a QZone post begun by QZoneShareClickListener. Both
 * bodies are empty, so the post's status and entity lead to no action.
 */
package com.lordator.xshmha.view;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QZoneShareListener implements SocializeListeners.SnsPostListener {
	final QZoneShareClickListener clickListener;
	
	QZoneShareListener(QZoneShareClickListener qZoneShareClickListener) {
		super();
		this.clickListener = qZoneShareClickListener;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		
	}
}
