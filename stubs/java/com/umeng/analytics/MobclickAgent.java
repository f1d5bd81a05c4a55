// Stand-in for the Umeng analytics SDK's MobclickAgent: an analytics service. The stand-in
// accepts every report and records nothing, so nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onError(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
