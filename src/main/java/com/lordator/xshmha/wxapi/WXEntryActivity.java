/*
 * Empty subclass of WXCallbackActivity that inherits all of its behaviour and adds none.
 */
package com.lordator.xshmha.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
