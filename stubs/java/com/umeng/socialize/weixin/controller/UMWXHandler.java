// Stand-in for the Umeng social SDK's UMWXHandler: the WeChat (friends or moments) share handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}
