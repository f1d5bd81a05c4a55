/*
 * Click handler for the retry-or-share button. On a page that isDetailedUrl rejects, it hides the
 * web view, shows the loading layout and reloads: the current URL for the three known tab titles,
 * otherwise the history entry at historyIndex after refreshing the title. On a detailed page it
 * sets the share icon, prepares sharing and opens a DeleteWindow anchored on the button.
 */
package com.lordator.casehistory;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.lordator.xshmha.view.DeleteWindow;

/**
 * 重试按钮或分享按钮点击事件
 * */
class WebRetryClickListener implements View.OnClickListener {
    final WebViewPagerActivity activity;

    WebRetryClickListener(WebViewPagerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    private final String url;

    @Override
    @SuppressLint("JavascriptInterface")
    public void onClick(View v) {
        if (activity.webView != null) {
            if (!activity.isDetailedUrl(activity.webView.getUrl())) {
                activity.webView.setVisibility(View.GONE);
                activity.webViewLineLayout.setVisibility(View.VISIBLE);
                // A failed reload, such as a historyIndex outside the history list, is only logged
                // and the loading layout stays shown.
                try {
                    if (!"资讯".equals(url) && !"新生学苑".equals(url) && !"活动公告".equals(url)) {
                        activity.refreshTitle();
                        activity.webView.loadUrl(activity.history.get(activity.historyIndex));
                    } else {
                        activity.webView.loadUrl(activity.currentUrl);
                    }
                } catch (Exception e) {
                    Log.d("error", "WebViewPagerActivity--registerListener" + e.getMessage());
                }
            } else {
                Drawable share = activity.getResources().getDrawable(R.drawable.tang_button_selector);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                share.setBounds(0, 0, share.getMinimumWidth(), share.getMinimumHeight());
                activity.refreshButton.setCompoundDrawables(share, null, null, null);

                activity.initShare();
                new DeleteWindow(activity, v, activity.webView);
            }
        }
    }
}
