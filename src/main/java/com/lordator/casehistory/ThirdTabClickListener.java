/*
 * Click handler for the third tab button: it selects that button with white text, resets the other
 * two to the unselected colour, shows the loading view, then loads a URL picked by the tab title
 * and stores it as the current URL.
 */
package com.lordator.casehistory;

import android.view.View;
import android.widget.Button;

import com.lordator.app.util.ApiUrls;

/**
 * 第三个按钮点击事件
 * */
class ThirdTabClickListener implements View.OnClickListener {
    final WebViewPagerActivity activity;

    ThirdTabClickListener(WebViewPagerActivity activity, Button first, Button second, Button third, String title,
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
        secondButton.setSelected(false);
        thirdButton.setSelected(true);

        activity.showLoadingView();

        firstButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));
        secondButton.setTextColor(activity.getResources().getColor(R.color.btn_font_checked));
        thirdButton.setTextColor(activity.getResources().getColor(R.color.white));

        // For "资讯" the base URL gets "&ssid=47"; the other two known titles ignore the passed URL
        // and load fixed API URLs with the auth query appended; an unknown title loads nothing and
        // leaves currentUrl empty.
        String url = "";
        if ("资讯".equals(tabKey)) {
            url = tabUrl + "&ssid=" + 47;
            activity.webView.loadUrl(url);
        } else if ("新生学苑".equals(tabKey)) {
            url = ApiUrls.appendAuthQuery(ApiUrls.scoreConversionUrl);
            activity.webView.loadUrl(url);
        } else if ("活动公告".equals(tabKey)) {
            url = ApiUrls.appendAuthQuery(ApiUrls.hdhgUrl);
            activity.webView.loadUrl(url);
        }
        activity.currentUrl = url;
    }
}
