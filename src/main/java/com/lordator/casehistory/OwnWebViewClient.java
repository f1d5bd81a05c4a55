/*
 * Routes link taps inside the own-page web view. Links carrying a name parameter set the screen
 * title and either trigger logout or open a pager screen; other links open that screen untitled.
 * When a page finishes loading, the web view is shown and the placeholder layout hidden.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.app.util.ApiUrls;

import java.net.URLDecoder;

class OwnWebViewClient extends WebViewClient {
    final OwnActivity activity;
    OwnWebViewClient(OwnActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.indexOf("name") != -1) {
            try {
                // Takes the text after the first "name" and then after its first "="; for
                // "...?name=Help" this yields "Help". With no "=", indexOf gives -1, so the whole
                // text from "name" on is kept.
                String temp = url.substring(url.indexOf("name"));
                temp = temp.substring(temp.indexOf("=") + 1);
                temp = URLDecoder.decode(temp, "UTF-8");
                activity.titleView.setText(temp);

                if (temp.equals("注销")) {
                    url = ApiUrls.meUrlWithUserId +
                            BaseActivity.loginUserId;
                    activity.webView.loadUrl(url);

                    activity.sendLogoutBroadcast();
                } else {
                    activity.webView.loadUrl(url);
                    Intent intent = new Intent(activity, WebViewPagerActivity.class);
                    intent.putExtra("title", temp);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                // A malformed escape makes decode throw; the exception is printed, and neither the
                // load nor the screen start happens.
                e.printStackTrace();
            }
        } else {
            activity.webView.loadUrl(url);
            Intent intent = new Intent(activity, WebViewPagerActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        // The default WebViewClient returns false here, so the WebView also goes on to load the
        // url itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.webView.setVisibility(View.VISIBLE);
        activity.contentLayout.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

}
