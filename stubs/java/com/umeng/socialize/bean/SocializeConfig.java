// Stand-in for the Umeng social SDK's SocializeConfig: keeps the SSO handlers it is given. The
// stand-in never starts an authorization, so no activity result belongs to a handler.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.add(handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
