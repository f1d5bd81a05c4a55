/*
 * WebView client for the pager activity that keeps its history, title and current URL in step with
 * navigation. Each followed link appends the URL to history, increments historyIndex, updates the
 * refresh button and takes the title from the URL's name parameter; a title of "注销" loads the user
 * page, broadcasts logout and finishes the activity. When a page finishes, the web view replaces
 * the loading layout and a script sends the body HTML to the local_obj bridge.
 */
package com.lordator.casehistory;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordator.app.util.ApiUrls;

import java.net.URLDecoder;

class WebViewPagerClient extends WebViewClient {
    final WebViewPagerActivity activity;

    WebViewPagerClient(WebViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 显示Loading页面
        activity.showLoadingView();
        activity.history.add(url);
        activity.updateRefreshButton(url);

        if (!"新生学苑".equals(activity.title)) {
            // 在WebView页面中加载其他新网页，则隐藏标题栏
            activity.titleLayout.setVisibility(View.GONE);
        }

        activity.currentUrl = url;
        activity.historyIndex++;

        // 从url的name参数中取标题
        if (url.indexOf("name") != -1) {
            try {
                String name = url.substring(url.indexOf("name"));
                String code = name.substring(name.indexOf("=") + 1);
                String finalName = URLDecoder.decode(code, "UTF-8");
                activity.titleView.setText(finalName);
                // 如果点击了注销操作，则注销并关闭页面
                if (finalName.equals("注销")) {
                    // 注销
                    url = ApiUrls.meUrlWithUserId + BaseActivity.loginUserId;
                    activity.webView.loadUrl(url);

                    activity.sendLogoutBroadcast();
                    activity.finish();

                }
            } catch (Exception e) {
                // A decoding failure keeps the previous title text and still lets the load go on.
                e.printStackTrace();
            }

        } else {
            if (activity.titleView != null) {
                activity.titleView.setText("");
            }
        }
        // Returning the superclass result lets the WebView load the URL itself, which for the
        // logout case is the user page URL.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 加载完成后显示WebView
        activity.webView.setVisibility(View.VISIBLE);
        activity.webViewLineLayout.setVisibility(View.GONE);
        // 加载JavaScript函数以获取HTML文本源码
        view.loadUrl("javascript:window.local_obj.showSource("
                + "document.getElementsByTagName('body')[0].innerHTML);");

        activity.currentUrl = url;
        super.onPageFinished(view, url);
    }

    // WebView加载资源时被调用
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }
}
