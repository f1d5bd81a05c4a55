/*
 * Shows a web page in a WebView under a header bar whose title or tab row depends on the "title"
 * extra. onCreate reads the extras, initHeader wires the back and refresh buttons and loads the
 * URL (directly, or through setupTabs for three titled sections), and initWebView then configures
 * the WebView and its JavaScript bridge. The history list and historyIndex are shared by
 * initHeader, onKeyDown and refreshTitle, so back presses can pop pages and restore the header
 * title. initShare copies the current URL state into Util statics and registers share handlers,
 * which onActivityResult later looks up.
 */
package com.lordator.casehistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.app.util.Util;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WebViewPagerActivity extends Activity {

	WebView webView;
	private String url;
	String title;
	String currentUrl;
	View webViewLineLayout;
	private Button backButton;
	Button refreshButton;
	TextView titleView;
	RelativeLayout titleLayout;
	/**
	 * URLs of pages shown in the plain-title mode, with historyIndex pointing at the current one;
	 * entry 0 is the start URL added by initHeader.
	 */
	List<String> history = new ArrayList<String>();
	int historyIndex = 0;
	/**
	 * Any nonzero "flag" extra sets Util.loginFlag in onCreate.
	 */
	int flag = 0;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_pager);
		webView = (WebView) findViewById(R.id.web_view);

		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		flag = getIntent().getIntExtra("flag", 0);
		if (flag != 0) {
			Util.loginFlag = true;
		}
		// initHeader must run before initWebView, because initWebView writes to titleView, which
		// initHeader looks up.
		initHeader(url, title);
		initWebView(title, url);
		updateRefreshButton(url);

		webViewLineLayout = this.findViewById(R.id.webView_linelayout);

	}

	@SuppressLint("JavascriptInterface")
	private void initWebView(String title, String url) {
		titleView.setText(title);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadsImagesAutomatically(true);

		// Page script can call local_obj.showSource(html) to hand the page text back to
		// InJavaScriptLocalObj.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.setWebViewClient(new WebViewPagerClient(
				WebViewPagerActivity.this));
	}

	/**
	 * Puts the default refresh drawable back on the button, undoing the icon that
	 * updateRefreshButton sets for detail pages; onKeyDown calls it on every in-page back step.
	 */
	final void showRefreshIcon() {

		try {
			if (!(refreshButton == null)) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.shuaxin);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				refreshButton.setCompoundDrawables(drawable, null, null, null);
			}

		} catch (Exception e) {
		}

	}

	private void initHeader(final String url, final String title) {
		try {
			View titlelayout = findViewById(R.id.inlcude_header);
			titleLayout = (RelativeLayout) titlelayout
					.findViewById(R.id.relative_title);
			backButton = (Button) titlelayout
					.findViewById(R.id.home_case_history_three_btn_back);
			refreshButton = (Button) titlelayout
					.findViewById(R.id.home_case_history_three_btn_refresh);

			titleView = (TextView) titlelayout.findViewById(R.id.title_font);
			backButton.setOnClickListener(new WebViewPagerBackClickListener(WebViewPagerActivity.this));
			refreshButton.setOnClickListener(new WebRetryClickListener(
					WebViewPagerActivity.this, title));

			// These sections show a tab bar instead of a plain title
			if ("资讯".equals(title) || "新生学苑".equals(title)
					|| "活动公告".equals(title)) {

				titleView.setVisibility(View.GONE);
				Button selectButton = (Button) titlelayout
						.findViewById(R.id.tv_title1);
				selectButton.setSelected(true);

				setupTabs(titlelayout, url, title);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title + "");

				webView.loadUrl(url);

				// This becomes history entry 0, which refreshTitle maps back to the original
				// title.
				history.add(url);
			}

		} catch (Exception e) {
			Log.d("error", "WebViewPagerActivity--registerListener"
					+ e.getMessage());

		}
	}



	/**
	 * Reloads the WebView with the new URL and flag only; the title, tabs, history and
	 * Util.loginFlag keep their earlier state.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (webView != null) {

			url = intent.getStringExtra("url");
			flag = intent.getIntExtra("flag", 0);
			webView.loadUrl(url);

		}
	}

	final void startMainActivity() {
		try {
			Intent intent = new Intent(this, MainActivity.class);

			startActivity(intent);
			Util.activitySkip(this);
		} catch (Exception e) {
			Util.logError(WebViewPagerActivity.class, "startMainActivity", e);
		}
	}

	/**
	 * Sets the header text for the current history entry: entry 0 gets the original title, and
	 * other entries take the text after the first "=" following "name" in the URL. For example,
	 * "a?name=Foo%20Bar&x=1" yields "Foo Bar&x=1" after decoding. An entry with no "name" leaves
	 * the title unchanged.
	 */
	final void refreshTitle() {
		try {

			String temp = history.get(historyIndex);
			if (historyIndex == 0) {
				titleView.setText(title);
			} else if (temp.indexOf("name") != -1) {
				try {

					int strIndex = temp.indexOf("name");
					String titileText;
					titileText = temp.substring(strIndex);
					int start = titileText.indexOf("=");
					titileText = titileText.substring(start + 1);
					titileText = URLDecoder.decode(titileText, "UTF-8");
					titleView.setText(titileText);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			Log.d("error", "WebViewPagerActivity--chageheaderTiltle"
					+ e.getMessage());
		}

	}

	/**
	 * Labels the tab buttons for the given section, loads its first tab and attaches one listener
	 * per tab; each listener receives the original url rather than the one loaded here.
	 */
	private void setupTabs(View view, String url, final String tilte) {
		try {

			view.findViewById(R.id.relative_title).setVisibility(View.VISIBLE);
			Button tracks = (Button) view.findViewById(R.id.tv_title1);
			Button artists = (Button) view.findViewById(R.id.tv_title2);
			Button albums = (Button) view.findViewById(R.id.tv_title3);
			if ("资讯".equals(tilte)) {
				tracks.setText("医学前沿");

				artists.setText("业界动态");

				albums.setText("实事政策");

				// The appended parameter starts with "&", so it extends a query that url already
				// carries; currentUrl keeps the URL actually loaded.
				this.currentUrl = url + "&ssid=" + 45;

				webView.loadUrl(url + "&ssid=" + 45);

			} else if ("新生学苑".equals(tilte)) {

				tracks.setText("学苑制度");

				albums.setText("健康超市");

				// The last two sections use two tabs, hiding the middle button.
				artists.setVisibility(View.GONE);
				this.currentUrl = url;
				webView.loadUrl(url);

			} else if ("活动公告".equals(tilte)) {
				tracks.setText("活动公告");

				artists.setVisibility(View.GONE);

				albums.setText("活动回顾");
				this.currentUrl = url;
				webView.loadUrl(url);
			}
			tracks.setOnClickListener(new FirstTabClickListener(
					WebViewPagerActivity.this, tracks, artists, albums, tilte,
					url));
			artists.setOnClickListener(new SecondTabClickListener(
					WebViewPagerActivity.this, tracks, artists, albums, tilte,
					url));
			albums.setOnClickListener(new ThirdTabClickListener(
					WebViewPagerActivity.this, tracks, artists, albums, tilte,
					url));

		} catch (Exception e) {
			Log.d("error", "WebViewPagerActivity--clickLister"
					+ e.getMessage());

		}

	}


	public void sendLogoutBroadcast() {
		Intent intent = new Intent("zhuxiao");
		sendBroadcast(intent);
	}

	/**
	 * Swaps the refresh button icon only when the URL contains "Detailed"; other URLs leave
	 * whatever icon is already shown.
	 */
	public void updateRefreshButton(String url) {
		if (isDetailedUrl(url)) {
			if (!(refreshButton == null)) {

				Drawable drawable = getResources().getDrawable(
						R.drawable.tang_button_selector);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				refreshButton.setCompoundDrawables(drawable, null, null, null);
			}

		}

	}

	/**
	 * Stores the current page URL in Util.userId and the decoded text after "title=" in
	 * Util.sessionToken, using the same substring steps as refreshTitle. It then creates the share
	 * service and adds the WeChat, WeChat circle, Sina, Tencent Weibo, QQ and QZone handlers to
	 * it.
	 */
	final void initShare() {

		if (webView.getUrl() != null) {
			Util.userId = webView.getUrl();
			if (Util.userId.indexOf("title") != -1) {
				try {


					int strIndex = Util.userId.indexOf("title");
					String titileText;
					titileText = Util.userId.substring(strIndex);
					int start = titileText.indexOf("=");
					titileText = titileText.substring(start + 1);
					Util.sessionToken = URLDecoder.decode(titileText, "UTF-8");

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (titleView != null) {
				// A URL without "title" clears any earlier sessionToken, but only if the header
				// view exists.
				Util.sessionToken = "";
			}

		} else {
			// With no loaded page, a fixed host stands in as the URL to share.
			Util.userId = "www.baidu.com";
		}

		// Register the share platforms with the social SDK
		Util.mSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(
				this, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		Util.mSocialService.getConfig().setSsoHandler(new SinaSsoHandler());


		Util.mSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

		UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Util.mSocialService must already be set, as initShare does; the handler registered for
		// this request code then finishes its sign-in flow.
		UMSsoHandler ssoHandler = Util.mSocialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	final class InJavaScriptLocalObj {

		@JavascriptInterface
		public void showSource(String html) {

			Util.projectId = Html.fromHtml(html).toString();
			Log.d("html", "====>html=--------------");
		}
	}

	/**
	 * Case-sensitive substring test; null returns false.
	 */
	public boolean isDetailedUrl(String url2) {
		boolean result = false;
		try {
			if (null != url2 && -1 != url2.indexOf("Detailed")) {
				result = true;
			}

		} catch (Exception e) {
			Util.logError(WebViewPagerActivity.class, "isShare", e);
		}
		return result;

	}

	/**
	 * webViewLineLayout is assigned at the end of onCreate, so an earlier call fails and is only
	 * logged.
	 */
	final void showLoadingView() {
		try {
			webView.setVisibility(View.GONE);

			webViewLineLayout.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			Log.d("error", "WebViewPagerActivity----changeLoad" + e.getMessage());
		}

	}

	/**
	 * Back with WebView history steps back a page and consumes the key; any other key, or back
	 * with no page to return to, finishes the activity and then runs the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		try {

			if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
				showRefreshIcon();
				if ("资讯".equals(title) || "新生学苑".equals(title) || "活动公告".equals(title)) {
					// In tab mode the index only counts steps: reaching 0 shows the tab row again,
					// and reaching -1 finishes the activity.
					historyIndex--;
					if (historyIndex == 0) {
						if (!(titleLayout == null)) {
							titleLayout.setVisibility(View.VISIBLE);
						}

					} else if (historyIndex == -1) {

						finish();
					}
				}

				else {
					// Drop the current page from the history and restore the previous title
					if (historyIndex >= 0 && historyIndex < history.size()) {
						// With history [A, B] and historyIndex 1, B is removed and the index drops
						// to 0, so refreshTitle restores the original title before the WebView
						// goes back to A.
						history.remove(historyIndex);
						historyIndex--;
						refreshTitle();
					}
				}
				webView.goBack();

				result = true;
			} else {

				this.finish();

				result = super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			Log.d("error", "WebViewPagerActivity---onKeyDown" + e.getMessage());
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	protected void onPause() {

		super.onPause();

	}

	protected void onDestroy() {

		super.onDestroy();

	}




}
