// Stand-in for the Umeng social SDK's UMQQSsoHandler: the QQ single-sign-on handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
