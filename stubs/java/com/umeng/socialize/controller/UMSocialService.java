// Stand-in for the Umeng social SDK's UMSocialService: a share service. The stand-in takes the
// share and answers the listeners as a share that was not sent (the SDK reports 200 for a sent one).
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QZoneShareContent;

public class UMSocialService {
	static final int STATUS_NOT_SENT = 40000;
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
	private QZoneShareContent shareMedia;

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(QZoneShareContent media) {
		shareMedia = media;
	}

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void postShare(Activity activity, SHARE_MEDIA media, SnsPostListener listener) {
		List<SnsPostListener> all = new ArrayList<SnsPostListener>(listeners);
		if (listener != null) {
			all.add(0, listener);
		}
		SocializeEntity entity = new SocializeEntity();
		// Both callbacks run on the caller's thread before postShare returns; the SDK calls
		// onComplete only once the share has ended.
		for (SnsPostListener each : all) {
			each.onStart();
			each.onComplete(media, STATUS_NOT_SENT, entity);
		}
	}
}
