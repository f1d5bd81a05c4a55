/*
 * Handles a click on the main header by refreshing whichever tab is current. On tab 0 it finds the
 * point layout lazily. For a signed-in user on the first run, it clears the charts, redraws the
 * points and reloads home data once. For a signed-out user, it redraws the points once headerReady
 * is set. Tab 1 reloads the own-page web view with the user's id and requests the message count.
 * It then opens NotificationActivity. Tabs 2 to 4 ask their own screens to reload.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.Util;

class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainTabClickListener(MainActivity mainactivity) {
		super();
		activity = mainactivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.tabHost != null
				&& activity.tabHost.getCurrentTab() == 0) {
			if (activity.pointLayout == null && activity.tabHost != null)
				activity.pointLayout = (LinearLayout) activity.tabHost
						.getTabContentView().getChildAt(0)
						.findViewById(R.id.point_linelayout);
			// An empty user id from Util.getUserId means no one is signed in.
			if (!"".equals(Util.getUserId(activity))) {// 是否登录了
				if (Util.isFirstRun) {
					if (activity.chartHelper != null) {
						activity.chartHelper.clearAllChart();
					}
					activity.refreshPointViews(activity.pointLayout);
					// Clearing isFirstRun limits this reload to one run until the flag is set
					// again.
					Util.isFirstRun = false;
					activity.reloadHomeData();
				}
			} else if (activity.headerReady) {
				// headerReady is consumed here, so each time NoticeLoadThread sets it after a
				// failed load, the points are redrawn only once.
				activity.headerReady = false;
				activity.refreshPointViews(activity.pointLayout);
			}
		} else if (activity.tabHost.getCurrentTab() == 1) {
			WebView webView = (WebView) activity.tabHost
					.getCurrentView().findViewById(R.id.own_web_view);
			LinearLayout layout = (LinearLayout) activity.tabHost
					.getCurrentView().findViewById(R.id.own_linelayout);
			// The native layout is shown and the web view hidden while the URL reloads.
			layout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			webView.loadUrl(new StringBuilder(String.valueOf(ApiUrls.meUrlWithUserId))
					.append(BaseActivity.loginUserId).toString());
			activity.requestMessageCount();
			// The header button carries the news icon: on the "me" tab it also opens the messages.
			activity.startActivity(new Intent(activity, NotificationActivity.class));
		} else if (activity.tabHost.getCurrentTab() == 2) {
			activity.loadXmlData();
		} else if (activity.tabHost.getCurrentTab() == 3) {
			((HealthTipsActivity) activity.getCurrentActivity())
					.refreshData();
		} else if (activity.tabHost.getCurrentTab() == 4) {
			((QuestionsActivity) activity.getCurrentActivity()).refreshData();
		}

	}
}
