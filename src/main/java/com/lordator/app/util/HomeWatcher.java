/*
 * Detects Home and recent-apps key presses by listening for the close-system-dialogs broadcast,
 * reading its reason extra and calling the matching OnHomePressListener method. Callers construct
 * it with a Context, set a listener, and must pair register with unregister on that same Context.
 */
package com.lordator.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 监听Home键及最近任务键
 */
public class HomeWatcher {
	static final  String TAG = "HomeWatcher";
	private Context context;
	private IntentFilter filter;
	private HomeReceiver receiver;
	private OnHomePressListener listener;

	public HomeWatcher(Context context) {
		this.context = context;
		receiver = new HomeReceiver();
		filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setListener(OnHomePressListener listener) {
		this.listener = listener;
	}

	public void register() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so call this only after register.
	 */
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	class HomeReceiver extends BroadcastReceiver {
		final String reasonKey = "reason";

		final String globalActionsKey = "globalactions";

		final String recentAppsKey = "recentapps";

		final String homeKey = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				// Broadcasts without a reason are ignored, and a reason other than homekey or
				// recentapps is logged but reaches no listener method.
				if (reason != null) {

					Log.e(TAG,"action:" + action + ",reason:" + reason);

					if (listener != null) {
						if (reason.equals(homeKey)) {
							listener.onHomePressed();
						} else if (reason.equals(recentAppsKey)) {
							listener.onRecentAppsPressed();
						}
					}
				}
			}
		}
	}

	public interface OnHomePressListener {
		void onHomePressed();


		void onRecentAppsPressed();
	}
}
