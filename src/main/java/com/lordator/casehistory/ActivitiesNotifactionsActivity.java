/*
 * Shows the notice page in a WebView. onCreate configures the view and its clients. onResume loads
 * the notice URL with the auth query appended, so the page reloads each time the activity returns
 * to the front. The Back key walks the page history before it closes the activity.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.Util;

/**
 * ActivityName: ActivitiesNotifactionsActivity.java
 * Description:	The activity is about notification information display
 *
 */
public class ActivitiesNotifactionsActivity extends Activity {
	WebView webView;
	View lineLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activities_notifactions);
		if (BaseActivity.appVersion!=null&& BaseActivity.appVersion.equals("")) {
			Util.showChoiceDialog(this);
		}
		webView = (WebView) findViewById(R.id.notifation_web_view);
		lineLayout=findViewById(R.id.notifaction_linelayout);
		// initWebView only applies settings and clients and never loads its url argument. The page
		// is loaded in onResume, which always follows onCreate.
		initWebView(ApiUrls.noticeUrl);
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.loadUrl(ApiUrls.appendAuthQuery(ApiUrls.noticeUrl));
	}
	private void initWebView(String url) {
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setPluginState(WebSettings.PluginState.ON);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		webSetting.setLoadsImagesAutomatically(true);
		webView.setWebViewClient(new NotificationWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Back with page history goes back inside the WebView and consumes the event. Any
			// other key, or Back with no history left, finishes the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
				return super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			Log.d("error", "ActivitiesNotifactionsActivity---onKeyDown"+e.getMessage());
		}
		return super.onKeyDown(keyCode, event);
	}
}
