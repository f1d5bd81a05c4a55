/*
 * Sets up a WebView with OwnWebViewClient for navigation, and attaches WebBackClickListener to the
 * back button when the layout has one. sendLogoutBroadcast sends the "zhuxiao" action to whatever
 * receivers listen for it.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordator.app.util.ApiUrls;

/**
 * The "me" tab: the user's account page (ApiUrls.meUrlWithUserId + user id) in a WebView. Links
 * open in WebViewPagerActivity (OwnWebViewClient); a link named 注销 logs out.
 */
public class OwnActivity extends Activity {

	WebView webView;
	TextView titleView;
	View contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_own);
		webView = (WebView) findViewById(R.id.own_web_view);
		contentLayout = findViewById(R.id.own_linelayout);
		// Inside the tab shell the title is the shell's header title.
		Activity titleOwner = getParent() != null ? getParent() : this;
		// The title view may come from the parent's layout, so it is null when neither layout has
		// title_font.
		titleView = (TextView) titleOwner.findViewById(R.id.title_font);
		View backButton = findViewById(R.id.home_case_history_three_btn_back);
		if (backButton != null) {
			backButton.setOnClickListener(new WebBackClickListener(this));
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// UTF-8 is only the fallback for pages that do not declare their own encoding.
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new OwnWebViewClient(this));
		webView.loadUrl(ApiUrls.meUrlWithUserId + BaseActivity.loginUserId);
	}

	public void sendLogoutBroadcast() {
		sendBroadcast(new Intent("zhuxiao"));
	}
}
