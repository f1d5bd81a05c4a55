// Stand-in for the Baidu push SDK's PushManager: a push service. The stand-in accepts the start
// request and the notification builder; no message ever arrives through it.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}
}
