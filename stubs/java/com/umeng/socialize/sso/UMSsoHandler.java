// Stand-in for the Umeng social SDK's UMSsoHandler: a platform's single-sign-on handler. The
// stand-in registers with the share config and never authorizes.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
