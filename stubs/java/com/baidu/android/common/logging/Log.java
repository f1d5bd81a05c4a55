// Stand-in for the Baidu push SDK's logging Log: passes debug lines to android.util.Log.
package com.baidu.android.common.logging;

public class Log {

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}
}
