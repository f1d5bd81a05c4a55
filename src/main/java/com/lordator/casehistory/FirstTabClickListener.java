/*
 * Click handler for the first of three tab buttons in the web-view pager. It marks the first
 * button selected with white text and the other two unselected, shows the loading view, then loads
 * a URL chosen by the tab title and records it as the activity's current URL.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.Button;

/**
 * 第一个按钮点击事件
 * */
class FirstTabClickListener implements View.OnClickListener {
    final WebViewPagerActivity activity;

    FirstTabClickListener(WebViewPagerActivity activity, Button first, Button second, Button third, String title,
            String url) {
        this.activity = activity;
        this.firstButton = first;
        this.secondButton = second;
        this.thirdButton = third;
        this.tabKey = title;
        this.tabUrl = url;
    }

    private final Button firstButton, secondButton, thirdButton;
    private final String tabKey;
    private final String tabUrl;

    @Override
    public void onClick(View v) {
        firstButton.setSelected(true);
        secondButton.setSelected(false);
        thirdButton.setSelected(false);

        activity.showLoadingView();

        firstButton.setTextColor(activity.getResources().getColor(R.color.white));
        secondButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));
        thirdButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));

        // For the title "资讯" the base URL gets "&ssid=45" appended; the other two known titles
        // load the base URL unchanged; any other title loads nothing and leaves currentUrl as the
        // empty string.
        String url = "";
        if ("资讯".equals(tabKey)) {
            url = tabUrl + "&ssid=" + 45;
            activity.webView.loadUrl(url);
        } else if ("新生学苑".equals(tabKey)) {
            url = tabUrl;
            activity.webView.loadUrl(url);
        } else if ("活动公告".equals(tabKey)) {
            url = tabUrl;
            activity.webView.loadUrl(url);
        }
        activity.currentUrl = url;
    }
}
