// Stand-in for the Umeng social SDK's QZoneSsoHandler: the QZone single-sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
