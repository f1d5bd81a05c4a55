/*
 * Click handler for the second tab button: it selects that button with white text, resets the
 * other two to the unselected colour, shows the loading view and loads the tab's URL, storing it
 * as the current URL.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.Button;

/**
 * 第二个按钮点击事件
 * */
class SecondTabClickListener implements View.OnClickListener {
    final WebViewPagerActivity activity;

    SecondTabClickListener(WebViewPagerActivity activity, Button first, Button second, Button third, String title,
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
        firstButton.setSelected(false);
        secondButton.setSelected(true);
        thirdButton.setSelected(false);

        activity.showLoadingView();

        firstButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));
        secondButton.setTextColor(activity.getResources().getColor(R.color.white));
        thirdButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));

        // Only the title "资讯" loads a page, its base URL with "&ssid=46" appended; for any other
        // title nothing loads and currentUrl is set to the empty string.
        String url = "";
        if ("资讯".equals(tabKey)) {
            url = tabUrl + "&ssid=" + 46;
            activity.webView.loadUrl(url);
        }
        activity.currentUrl = url;
    }
}
