// Stand-in for the Umeng social SDK's SinaSsoHandler: the Sina Weibo single-sign-on handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
