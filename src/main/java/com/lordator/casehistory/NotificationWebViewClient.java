/*
 * Keeps every link out of the notifications web view and opens it in WebViewPagerActivity, passing
 * the URL and a title taken from it. When a page finishes loading, the web view replaces the
 * loading layout.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

class NotificationWebViewClient extends WebViewClient {
	final ActivitiesNotifactionsActivity activity;

	NotificationWebViewClient(ActivitiesNotifactionsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String title = "";
		// The title is everything after the first '=' that follows the first "name", URL-decoded.
		// For example, "a?name=A%20B&x=1" gives "A B&x=1". A decode failure leaves the title
		// empty.
		if (url.indexOf("name") != -1) {
			try {

				int strIndex = url.indexOf("name");
				String titileText;
				titileText = url.substring(strIndex);
				int start = titileText.indexOf("=");
				titileText = titileText.substring(start + 1);
				titileText = URLDecoder.decode(titileText, "UTF-8");
				title = titileText;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		Intent intent = new Intent(activity, WebViewPagerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.webView.setVisibility(View.VISIBLE);
		activity.lineLayout.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}
